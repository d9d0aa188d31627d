/*
 * Drops the leading channel elements while the predicate holds, then forwards the first failing
 * element and every element after it.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend fun <T> ProducerScope<T>.skipUntil(channel: ReceiveChannel<T>, predicate: suspend (T) -> Boolean) {
    for (el in channel) {
        if (!predicate(el)) {
            send(el)
            break
        }
    }
    for (el in channel) {
        send(el)
    }
}
