/*
 * Calls syncRides with all three arguments null and returns its result.
 */
package unnamed

public suspend fun SyncCallContinuation(): Any? {
    return syncRides(null, null, null)
}
