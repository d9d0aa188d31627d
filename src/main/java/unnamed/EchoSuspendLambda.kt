/*
 * Returns its argument unchanged, including null, from a suspending call.
 */
package unnamed

public suspend fun EchoSuspendLambda(result: Any?): Any? {
    return result
}
