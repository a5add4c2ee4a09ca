/*
 * Performs the popup display for PiamView. It resets the shared popup window, fills it with the
 * new content view and configured size, shows it over the activity's root view, and then binds
 * click listeners.
 */
package co.brimevio.plus.inappmessaging.view

import android.app.Activity
import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
import androidx.core.widget.PopupWindowCompat
import co.brimevio.plus.utils.log.DefaultLogger

class PopupShowTask(
        private val displayer: PiamView,
        private val activity: Activity,
        private val contentView: View,
        private val configuration: PiamWindowConfiguration) : () -> Unit {
    override fun invoke() {
        DefaultLogger.i(TAG, "Ui thread wants to show popup",
                "Activity" to activity.localClassName)

        val popup = displayer.piamPopupView

        PopupWindowCompat.setWindowLayoutType(displayer.piamPopupView, TYPE_APPLICATION_ATTACHED_DIALOG)
        // Dismissing first clears any popup already showing on the reused window before its
        // content is replaced.
        popup.dismiss()
        displayer.displayed = false
        popup.contentView = contentView
        popup.width = configuration.width
        popup.height = configuration.height
        popup.setBackgroundDrawable(ColorDrawable(TRANSPARENT))
        popup.isTouchable = true
        popup.showAtLocation(
                activity.window.decorView.rootView,
                configuration.gravity,
                0, 0)
        displayer.displayed = true

        // Listeners are bound last because bindListeners reads popup.contentView, which is only
        // set above.
        displayer.bindListeners(displayer.piamPopupView, displayer.piamMessage)
    }
}
