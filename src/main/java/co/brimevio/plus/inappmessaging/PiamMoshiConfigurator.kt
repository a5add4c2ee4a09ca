/*
 * Configures a Moshi builder for in-app messages. A runtime factory reads the "action_type" field
 * and maps each registered code to an InAppAction subtype and that subtype's adapter factory. A
 * fallback adapter factory and a FallbackAction default are registered on it, and the message
 * adapter factory is added last.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.action.CafeBazaarRateAction
import co.brimevio.plus.inappmessaging.action.DismissAction
import co.brimevio.plus.inappmessaging.action.FallbackAction
import co.brimevio.plus.inappmessaging.action.IntentAction
import co.brimevio.plus.inappmessaging.action.UrlAction
import co.brimevio.plus.inappmessaging.action.UserActivityAction
import co.brimevio.plus.inappmessaging.storage.CafeBazaarRateActionAdapterFactory
import co.brimevio.plus.inappmessaging.storage.DismissActionAdapterFactory
import co.brimevio.plus.inappmessaging.storage.FallbackActionAdapterFactory
import co.brimevio.plus.inappmessaging.storage.InAppAction
import co.brimevio.plus.inappmessaging.storage.IntentActionAdapterFactory
import co.brimevio.plus.inappmessaging.storage.UrlActionAdapterFactory
import co.brimevio.plus.inappmessaging.storage.UserActivityActionAdapterFactory
import co.brimevio.plus.utils.moshi.RuntimeJsonAdapterFactory
import com.squareup.moshi.Moshi

/**
 * The initializer passes this function object to the component's jsonProvider.configure, which
 * calls invoke with a Moshi.Builder.
 */
object PiamMoshiConfigurator : (Moshi.Builder) -> Unit {
    override fun invoke(moshiBuilder: Moshi.Builder) {
        // The "action_type" field picks the concrete action subtype by its one-letter code,
        // e.g. "U" selects UrlAction.
        val factory = RuntimeJsonAdapterFactory.of(InAppAction::class.java, "action_type")
        // Five codes are registered, "D", "U", "I", "C" and "T", each pairing one action class
        // with its own adapter factory.
        factory.registerSubtype("D", DismissAction::class.java, DismissActionAdapterFactory)
        factory.registerSubtype("U", UrlAction::class.java, UrlActionAdapterFactory)
        factory.registerSubtype("I", IntentAction::class.java, IntentActionAdapterFactory)
        factory.registerSubtype("C", CafeBazaarRateAction::class.java, CafeBazaarRateActionAdapterFactory)
        factory.registerSubtype("T", UserActivityAction::class.java, UserActivityActionAdapterFactory)
        // The fallback adapter factory and a FallbackAction instance are registered on the same
        // factory, alongside the five coded subtypes.
        factory.registerDefaultAdapter(FallbackActionAdapterFactory)
        factory.registerDefault(FallbackAction())
        moshiBuilder.add(factory)

        // Added after the action factory, so message adapters created from this Moshi can resolve
        // action fields.
        moshiBuilder.add(PiamMessageAdapterFactory)
    }
}
