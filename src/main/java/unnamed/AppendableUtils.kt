package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * Appends each sequence in order and returns the receiver, so calls can be chained.
 */
internal inline fun <T : Appendable> T.append(vararg value: CharSequence): T {
    for (element in value) {
        append(element)
    }
    return this
}

/** Appends [element] through [transform] if one is given, otherwise according to its type. */
internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // A null element matches CharSequence? here, and Appendable.append(null) writes "null".
        element is CharSequence? -> append(element)
        // Chars are appended as is rather than through toString.
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Appends a subsequence of the character sequence [value] to this [Appendable] and returns
 * this Appendable.
 *
 * The actual append operation is delegated to the specific *append* method of this object's type.
 */
@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T : Appendable> T.appendRange(
    value: CharSequence,
    startIndex: Int,
    endIndex: Int
): T = append(value, startIndex, endIndex) as T
