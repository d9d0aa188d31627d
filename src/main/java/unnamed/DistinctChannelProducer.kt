/*
 * Forwards each value from origin into the producer's channel unless its selected key was already
 * seen; keys stay in a set for the whole run.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

suspend fun <T, K> ProducerScope<T>.DistinctChannelProducer(
        origin: ReceiveChannel<T>,
        keySelector: suspend (T) -> K
) {
    val set = HashSet<K>()

    val iterator = origin.iterator()
    while(iterator.hasNext()) {
        val value = iterator.next()
        val key = keySelector(value)

        if (!set.contains(key)) {
            channel.send(value)
            set.add(key)
        }
    }
}
