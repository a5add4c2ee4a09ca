/*
 * Public controls for in-app messaging. The enabled flag and the listener are stored in
 * InAppPreferences. Named events go into the programmatic event relay, which the initializer
 * merges into its display stream. Messages can also be shown from the builder's pending view or
 * parsed from raw JSON.
 */
package co.brimevio.plus.inappmessaging

import android.util.Log
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessageJsonAdapter
import co.brimevio.plus.internal.Injectable
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers

class InAppMessagingManager(
    private val piamSettings: InAppPreferences,
    private val piamBuilder: PiamBuilder,
    private val piamController: PiamController,
    private val moshi: JsonProvider,
    private val programmaticEventsTrigger: ProgrammaticEventRelay
) : Injectable {
    fun enable() {
        piamSettings.enabled = true
    }

    fun disable() {
        piamSettings.enabled = false
    }

    fun isEnabled() = piamSettings.enabled
    fun setListener(listener: InAppMessageListener) {
        piamSettings.listener = listener
    }

    fun triggerEvent(eventName: String) {
        programmaticEventsTrigger.programmaticEventsRelay
            .accept(eventName)
    }

    fun showFromBuilder() {
        // Posted to the scheduler instead of run inline, so the caller's thread does not show the
        // builder's pending view; one already on screen is left as it is.
        Schedulers.post {
            piamBuilder.displayManager.run {
                // The check `== false` skips both a null displayer and one already displayed.
                // Showing also needs a non-null current activity.
                if (piamDisplayer?.isDisplayed() == false) currentActivity?.let { piamDisplayer?.show(it) }
            }
        }
    }

    fun showRawMessage(
        rawMessage: String,
        ignoreCondition: Boolean
    ) {
        try {
            // Parse errors are caught and only logged. A null parse result shows and stores
            // nothing.
            val message = PiamMessageJsonAdapter(moshi.moshi).fromJson(rawMessage)
            if (message != null) {
                // With ignoreCondition true, the message goes straight to the builder. Otherwise
                // it is handed to storeMessage and not shown here.
                if (ignoreCondition)
                    piamController.piamBuilder.showMessage(message)
                else
                    piamController.storeMessage(message)
            }
        } catch (e: Exception) {
            Log.w("Brimevio", "Failed to parse message to display InApp")
        }
    }

}
