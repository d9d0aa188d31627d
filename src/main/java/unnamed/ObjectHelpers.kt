/*
 * Standalone helpers that each do one small step: joining strings and numbers into a StringBuilder
 * or String, putting entries into maps and sets, logging a built message, reading a binder from a
 * Parcel, and cleanup calls on a Canvas or channel. No state is shared between them. Several
 * change the caller's builder or collection in place, so repeated calls with the same object keep
 * adding to it.
 */
package unnamed

import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.firebase.crashlytics.internal.Logger
import java.lang.reflect.Type
import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import org.threeten.bp.temporal.TemporalField

fun newViewBuilder(context: TextView, message: String): StringBuilder =
    StringBuilder()

fun builderOf(text: String): StringBuilder =
    StringBuilder().append(text)

fun buildWithInt(prefix: String, number: Int, suffix: String): StringBuilder =
    StringBuilder()
        .append(prefix)
        .append(number)
        .append(suffix)

fun buildWithTwoInts(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder =
    StringBuilder()
        .append(prefix)
        .append(first)
        .append(middle)
        .append(second)
        .append(suffix)

fun buildPair(first: String, second: String): StringBuilder =
    StringBuilder()
        .append(first)
        .append(second)

fun buildTripleStrings(first: String, second: String, third: String): StringBuilder =
    StringBuilder()
        .append(first)
        .append(second)
        .append(third)

/**
 * Stores entriesToKeep under key, replacing any list already there, then returns a new list
 * holding just initialValue; the map does not hold that returned list. A negative newCapacity
 * makes the ArrayList constructor throw.
 */
fun putAndCreateList(key: Int, map: HashMap<Int, ArrayList<String>>, entriesToKeep: ArrayList<String>,
                     newCapacity: Int, initialValue: String): ArrayList<String> {
    map.put(key, entriesToKeep)
    return ArrayList<String>(newCapacity).apply { add(initialValue) }
}

/**
 * Appends newEntry to list before the map is touched, then stores entriesToKeep under key and
 * returns a new empty list that the map does not hold.
 */
fun addPutAndCreateList(list: ArrayList<String>, newEntry: String, key: Int,
                        map: HashMap<Int, ArrayList<String>>, entriesToKeep: ArrayList<String>,
                        newCapacity: Int): ArrayList<String> {
    list.add(newEntry)
    map.put(key, entriesToKeep)
    return ArrayList(newCapacity)
}

fun readObjectWrapper(parcel: Parcel): IObjectWrapper {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    // The parcel is recycled right after the binder is read, so the caller must not use it once
    // this returns.
    parcel.recycle()
    return wrapper
}

/**
 * Any list already under key is replaced; the map holds the returned list itself, so items added
 * to it later show up in the map.
 */
fun putNewList(map: LinkedHashMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> =
    ArrayList<Any>().also { map[key] = it }

fun putNewListInMap(map: MutableMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> =
    ArrayList<Any>().also { map[key] = it }

fun throwNotImplemented(): Nothing = noImpl()

fun newIntRef(any: Result<*>): Ref.IntRef {
    // getOrThrow rethrows the exception of a failed Result, and a success value is read and
    // dropped; the new ref starts at 0.
    any.getOrThrow()
    return Ref.IntRef()
}

fun newObjectRef(value: Result<*>): Ref.ObjectRef<Any?> {
    // A failed Result rethrows here too; the new ref holds null.
    value.getOrThrow()
    return Ref.ObjectRef<Any?>()
}

fun restoreCanvasCount(finallyStartDepth: Int, canvas: Canvas, count: Int, finallyEndDepth: Int) {
    InlineMarker.finallyStart(finallyStartDepth)
    // Pops every save made after the save count reached count; the marker calls around it leave
    // the canvas alone.
    canvas.restoreToCount(count)
    InlineMarker.finallyEnd(finallyEndDepth)
}

/**
 * capacity only sizes the builder up front; longer text still fits.
 */
fun logWarning(capacity: Int, first: String, second: String, tag: String) {
    Log.w(tag, StringBuilder(capacity).append(first).append(second).toString())
}

/**
 * Each key takes the value argument listed before it: with value 5, value0 6, value1 7 and value2
 * 8, key0 through key3 map to 5, 6, 7, 8. Equal keys keep the later put.
 */
fun putFourEntries(value: Int, map: HashMap<String, Int>,
                   key0: String, value0: Int,
                   key1: String, value1: Int,
                   key2: String, value2: Int,
                   key3: String) {
    map.put(key0, value)   // previous map value may be null -> ignored
    map.put(key1, value0)
    map.put(key2, value1)
    map.put(key3, value2)
}

fun cancelConsumedChannel(finallyStartDepth: Int, receiveChannel: ReceiveChannel<Any?>, throwable: Throwable?,
                          finallyEndDepth: Int) {
    InlineMarker.finallyStart(finallyStartDepth)
    // Cancels the channel with throwable as the cause, or with no cause when it is null.
    receiveChannel.cancelConsumed(throwable)
    InlineMarker.finallyEnd(finallyEndDepth)
}

fun logDebug(prefix: String, suffix: String, logger: Logger) =
    logger.d(prefix + suffix)

inline fun <T, R> applyToCharAt(sequence: CharSequence, index: Int, block: (T) -> R): R {
    // The cast is unchecked, so a wrong T fails only once block uses the value; an index outside
    // the sequence throws first.
    @Suppress("UNCHECKED_CAST")
    return block(sequence[index] as T)
}

// Throws for the first value that is null, reporting the paired name.
fun checkNotNullPairs(value1: String?, name1: String,
                      value2: String?, name2: String,
                      value3: String?, name3: String) {
    Intrinsics.checkNotNullParameter(value1, name1)
    Intrinsics.checkNotNullParameter(value2, name2)
    Intrinsics.checkNotNullParameter(value3, name3)
}

/**
 * The caller's builder keeps the appended text after the call.
 */
fun appendAndLogError(builder: StringBuilder, char: Char, message: String, tag: String) {
    builder.append(char)
    builder.append(message)
    Log.e(tag, builder.toString())
}

fun appendFragmentAndLogDebug(builder: StringBuilder, fragment: Fragment, tag: String) {
    builder.append(fragment)
    Log.d(tag, builder.toString())
}

fun appendFourStrings(builder: StringBuilder, s0: String, s1: String, s2: String, s3: String) {
    builder.append(s0)
    builder.append(s1)
    builder.append(s2)
    builder.append(s3)
}

/**
 * Duplicates collapse, so the set grows by zero to four entries.
 */
fun addFourToSet(set: HashSet<String>, e0: String, e1: String, e2: String, e3: String) {
    set.add(e0)
    set.add(e1)
    set.add(e2)
    set.add(e3)
}

fun getFromEnd(list: List<Any?>, indexFromEnd: Int): Any? {
    // indexFromEnd 1 gives the last element; for a list of 5 and indexFromEnd 2 the index is 3.
    // Zero, or a value above the size, is out of range and throws.
    return list[list.size - indexFromEnd]
}

fun scaleAndOffset(x: Float, xMin: Float, xRange: Float, a: Float): Float {
    // Example: x 5, xMin 2, xRange 3, a 1 gives (5 - 2) * 3 + 1 = 10.
    return (x - xMin) * xRange + a
}

fun buildStringIntSuffix(capacity: Int, name: String, index: Int): String =
    StringBuilder(capacity).append(name).append(index).toString()

fun scaleRatioWithOffset(x: Int, xMin: Int, xRange: Int, a: Int): Int =
    (x * xMin) / xRange + a

fun buildStringWithTwoInts(capacity: Int, prefix: String, middleVal: Int, suffix: String, tailVal: Int): String =
    StringBuilder(capacity).append(prefix).append(middleVal).append(suffix).append(tailVal).toString()

fun buildStringFromThree(capacity: Int, a: String, b: String, c: String): String =
    StringBuilder(capacity).append(a).append(b).append(c).toString()

fun buildStringFromPair(capacity: Int, x: String, y: String): String =
    StringBuilder(capacity).append(x).append(y).toString()

fun buildStringFromFour(capacity: Int, a: String, b: String, c: String, d: String): String =
    StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()

fun appendViewValue(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.v())
    return builder.toString()
}

fun appendClassNames(cls: Class<*>, builder: StringBuilder, prefix: String, suffix: String): String {
    // The simple name is written twice: for String with prefix "(" and suffix ")" the result is
    // String(String).
    builder.append(cls.simpleName)
    builder.append(prefix)
    builder.append(cls.simpleName)
    builder.append(suffix)
    return builder.toString()
}

fun concatCharSuffix(prefix: String, ch: Char): String =
    prefix + ch

fun appendIntToString(prefix: String, number: Int): String =
    StringBuilder(prefix).append(number).toString()

fun concatInt(prefix: String, number: Int): String =
    prefix + number

fun concatIntAndString(prefix: String, number: Int, suffix: String): String =
    prefix + number + suffix

fun concatTwoInts(prefix: String, height: Int, sep: String, width: Int): String =
    prefix + height + sep + width

fun concatLong(prefix: String, longValue: Long): String =
    prefix + longValue

// A null receiver counts as the text "null".
fun lengthPlusInt(receiver: String?, offset: Int): Int =
    receiver.toString().length + offset

fun concatUri(prefix: String, uri: Uri): String =
    prefix + uri

fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String =
    prefix + fragment + suffix

/**
 * A null obj is written as the text null.
 */
fun concatObject(prefix: String, obj: Any?): String =
    prefix + obj

fun concatStrings(a: String, b: String): String =
    a + b

fun concatThreeStrings(a: String, b: String, c: String): String =
    a + b + c

fun concatType(prefix: String, type: Type): String =
    prefix + type

fun concatTemporalField(prefix: String, field: TemporalField): String =
    prefix + field

fun appendIntCharToString(builder: StringBuilder, number: Int, ch: Char): String {
    // Appends into the caller's builder, so calling again with the same builder adds to the
    // earlier text.
    builder.append(number)
    builder.append(ch)
    return builder.toString()
}

fun appendIntStringToString(builder: StringBuilder, number: Int, suffix: String): String {
    builder.append(number)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongStringToString(builder: StringBuilder, longValue: Long, suffix: String): String {
    builder.append(longValue)
    builder.append(suffix)
    return builder.toString()
}

fun createStringBundle(key: String, value: String): Bundle {
    val bundle = Bundle()
    bundle.putString(key, value)
    return bundle
}

fun appendTwoStringsToString(builder: StringBuilder, a: String, b: String): String {
    builder.append(a)
    builder.append(b)
    return builder.toString()
}

fun newBuilderWithFourStrings(capacity: Int, s0: String, s1: String, s2: String, s3: String): StringBuilder =
    StringBuilder(capacity)
        .append(s0)
        .append(s1)
        .append(s2)
        .append(s3)
