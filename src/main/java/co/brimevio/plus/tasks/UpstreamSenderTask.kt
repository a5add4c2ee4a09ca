package co.brimevio.plus.tasks

import co.brimevio.plus.di.UpstreamSender
import co.brimevio.plus.messaging.PostOffice

/**
 * Sends the stored upstream messages; the core component fills its fields
 * ([co.brimevio.plus.component.AppComponent.injectUpstreamSenderTask]).
 */
class UpstreamSenderTask {
    lateinit var postOffice: PostOffice
    lateinit var upstreamSender: UpstreamSender
}
