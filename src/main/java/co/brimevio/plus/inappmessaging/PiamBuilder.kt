/*
 * Builds a view for a message according to its type and records it as both the builder's current
 * view and the tracker's displayer. It then shows the view on the tracked activity if there is
 * one.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.config.ActivityTracker
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamType
import co.brimevio.plus.inappmessaging.view.BannerView
import co.brimevio.plus.inappmessaging.view.HtmlPopup
import co.brimevio.plus.inappmessaging.view.ModalView
import co.brimevio.plus.inappmessaging.view.PiamDisplayer

class PiamBuilder internal constructor(val displayManager: ActivityTracker) {
    var currentView: PiamDisplayer? = null

    fun showMessage(piamMessage: PiamMessage) {
        currentView = when (piamMessage.type) {
            PiamType.TOP_BANNER, PiamType.BOTTOM_BANNER -> BannerView(piamMessage)
            PiamType.CENTER_MODAL, PiamType.FULL_SCREEN_MODAL -> ModalView(piamMessage)
            PiamType.FULL_SCREEN_HTML -> HtmlPopup(piamMessage)
        }
        displayManager.piamDisplayer = currentView
        // With no current activity nothing is shown, but the displayer and current view stay set.
        displayManager.currentActivity?.let { currentView?.show(it) }
    }

}
