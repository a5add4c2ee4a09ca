/*
 * Handles a tap on one message button. For non-test messages it schedules a PiamButtonClickedTask
 * and posts a CLICKED action carrying the button's index, then runs the button's action and
 * dismisses the popup. PiamView.bindListeners creates one listener per button view tagged
 * btn_<index>.
 */
package co.brimevio.plus.inappmessaging.view

import android.view.View
import co.brimevio.plus.inappmessaging.PiamButtonClickedTask
import co.brimevio.plus.inappmessaging.action.FallbackAction
import co.brimevio.plus.inappmessaging.messages.downstream.PiamButton
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage
import co.brimevio.plus.inappmessaging.storage.InAppMessageParams
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger

class ButtonClickListener(
        private val index: Int,
        private val button: PiamButton,
        rootView: View,
        private val displayer: PiamView,
        private val piamMessage: PiamMessage
) : View.OnClickListener {
    override fun onClick(view: View) {
        val session = displayer.piamInteractionManager
        // Test messages still run the button action but record no PiamButtonClickedTask.
        if (piamMessage.messageId != "testMessage") {
            Schedulers.onMainThread(PiamButtonClickedTask(session, piamMessage, index))
            // The index tells this button click apart from a tap on the message body, which sends
            // CLICKED with no index; for example, the third button sends index 2.
            session.postOffice.send(InAppActionMessage(piamMessage.messageId, InAppActionMessage.ResponseAction.CLICKED, index))
        } else {
            DefaultLogger.i(TAG, "Test message Button clicked. Ignoring data logging.")
        }

        // Run the action
        val action = button.action
        if (action is FallbackAction) {
            DefaultLogger.e(TAG, "Button in app message action is invalid")
            // Returning here skips dismiss(), so an invalid action leaves the popup open.
            return
        }

        action.onMessage(InAppMessageParams(
                piamMessage,
                displayer.moshiContext.context,
                displayer.moshiContext.moshi))

        displayer.dismiss()
    }
}
