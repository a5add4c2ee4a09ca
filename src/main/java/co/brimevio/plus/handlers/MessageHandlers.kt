/*
 * Registers each downstream message type on the post office, pairing it with the handler that
 * reacts to it. Every handler except RunDebugCommandHandler gets this MessageHandlers instance and
 * reaches the managers, config and device info through its properties. RunDebugCommandHandler is
 * passed as it stands, with no constructor call.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.RegistrationManager
import co.brimevio.plus.RemoteConfigManager
import co.brimevio.plus.TopicManager
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.messages.downstream.RegistrationResponseMessage
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage
import co.brimevio.plus.messages.downstream.UpdateConfigMessage
import co.brimevio.plus.messages.downstream.UpdateTopicSubscriptionMessage
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.DeviceInfo

/**
 * What the core's message handlers work with; the start registers them on the post
 * office through [registerHandlers].
 */
class MessageHandlers(val postOffice: PostOffice,
                      val remoteConfigManager: RemoteConfigManager,
                      val registrationManager: RegistrationManager,
                      val topicManager: TopicManager,
                      val internalConfig: InternalConfig,
                      val deviceInfo: DeviceInfo) {

    /**
     * Inside with(postOffice), this refers to the post office, so this@MessageHandlers is needed
     * to hand the outer instance to each handler.
     */
    fun registerHandlers() = with(postOffice) {
        registerHandler(RegistrationResponseMessage.Type, RegistrationResponseHandler(this@MessageHandlers))
        registerHandler(UpdateConfigMessage.Type, UpdateConfigHandler(this@MessageHandlers))
        registerHandler(UpdateTopicSubscriptionMessage.Type, TopicSubscriptionHandler(this@MessageHandlers))
        registerHandler(RunDebugCommandMessage.Type, RunDebugCommandHandler)
        // Raw handlers receive the undecoded message, keyed by a type number rather than a message
        // class.
        registerRawHandler(CheckHiddenAppUpstreamMessage.TYPE, CheckHiddenAppHandler(this@MessageHandlers))
        // Type 14 has no message class, and its handler starts a new registration whatever the
        // content is.
        registerRawHandler(REGISTER_AGAIN, RegisterAgainHandler(this@MessageHandlers))
    }

    companion object {
        /** The server asks the device to register again. */
        const val REGISTER_AGAIN = 14
    }
}
