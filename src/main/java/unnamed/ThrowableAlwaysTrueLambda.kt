/*
 * Predicate object that accepts every Throwable by always returning true.
 */
package unnamed

object ThrowableAlwaysTrueLambda : (Throwable)-> Boolean {
    override fun invoke(p1: Throwable): Boolean {
        return true
    }
}
