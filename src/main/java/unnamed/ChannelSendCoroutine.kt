/*
 * Sends one value into the channel, suspending while the channel cannot accept it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

suspend fun channelSendCoroutine(channel: SendChannel<Any?>, value: Any?) {
    channel.send(value)
}
