/*
 * A closed range over comparable values in which every empty range equals every other empty range,
 * whatever its bounds, consistent with hashCode returning -1 for all empty ranges.
 */
package unnamed

import kotlin.ranges.ClosedRange

open class ComparableClosedRange<T : Comparable<T>>(
    override val start: T,
    override val endInclusive: T
) : ClosedRange<T> {
    override fun contains(value: T): Boolean {
        return super.contains(value)
    }

    /**
     * Example: 5..1 equals 9..2 because both are empty, while non-empty ranges are equal only when
     * both bounds match.
     */
    override fun equals(other: Any?): Boolean {
        return other is ComparableClosedRange<*> &&
                (isEmpty() && (other as ComparableClosedRange<T>).isEmpty() ||
                        start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1
        else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun isEmpty(): Boolean {
        return super.isEmpty()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }
}
