/*
 * Returns the channel's only element, or null when it is empty or holds more than one.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.singleOrNull

public suspend fun SingleOrNullContinuation(c: ReceiveChannel<Any?>): Any? {
     return c.singleOrNull()
}
