/*
 * Answers a downstream hidden-app check by sending an upstream message that says whether device
 * info reports the app as hidden; the incoming message's content is ignored.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.di.RawDownstreamMessage
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage

class CheckHiddenAppHandler(private val handler: MessageHandlers): (RawDownstreamMessage) -> Unit {
    override fun invoke(message: RawDownstreamMessage) {
        handler.postOffice.send(
                CheckHiddenAppUpstreamMessage(handler.deviceInfo.isAppHidden())
        )
    }
}
