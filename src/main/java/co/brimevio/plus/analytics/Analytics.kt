package co.brimevio.plus.analytics

import co.brimevio.plus.analytics.component.AnalyticsComponent
import co.brimevio.plus.analytics.event.Event
import co.brimevio.plus.analytics.messages.upstream.EventMessage
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.MessagePriority
import co.brimevio.plus.messaging.PostOffice
import dagger.internal.Factory
import java.util.concurrent.CopyOnWriteArrayList

/** Hears of each custom event the app sends, by its type (in-app messaging shows its messages on them). */
interface AnalyticsListener {
    fun onEvent(event: String)
}

/**
 * The module's entry for the app, found through [co.brimevio.plus.analytics.component.AnalyticsComponentProvider]:
 * custom events go upstream and to the listeners.
 */
class Analytics {
    private val listeners = CopyOnWriteArrayList<AnalyticsListener>()

    fun addListener(listener: AnalyticsListener) {
        listeners.add(listener)
    }

    fun sendEvent(event: Event) {
        (ComponentLocator.getComponent(AnalyticsComponent::class.java) ?: throw ComponentNotAvailableException("analytics"))
                .eventSender.sendEvent(event)
    }

    internal fun notifyListeners(event: String) = listeners.forEach { it.onEvent(event) }
}

class AnalyticsFactory : Factory<Analytics> {
    override fun get() = Analytics()

    object InstanceHolder {
        @JvmField
        val INSTANCE = AnalyticsFactory()
    }
}

/** Sends a custom event upstream, then tells the listeners of [Analytics]. */
class EventSender(private val postOffice: PostOffice, jsonProvider: JsonProvider, private val analytics: Analytics) {
    fun sendEvent(event: Event) {
        postOffice.post(EventMessage(event), MessagePriority.BUFFER)
        analytics.notifyListeners(event.type)
    }
}

/** An analytics failure, with the values that tell of it (they are logged with it). */
class AnalyticsException(message: String, vararg val data: Pair<String, Any?>) : BrimevioException(message)
