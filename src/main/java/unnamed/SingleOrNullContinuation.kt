package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.singleOrNull

/**
 * singleOrNull gives null when the channel holds zero or several elements.
 */
public suspend fun SingleOrNullContinuation(): Any? {
    val c: ReceiveChannel<Any?> = ((null as ReceiveChannel<Any?>))
     return c.singleOrNull()
}
