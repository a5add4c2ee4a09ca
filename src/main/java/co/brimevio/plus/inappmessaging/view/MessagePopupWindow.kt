/*
 * PopupWindow subclass injected into displayers; its dismiss simply delegates to PopupWindow.
 */
package co.brimevio.plus.inappmessaging.view

import android.widget.PopupWindow

class MessagePopupWindow: PopupWindow() {
    override fun dismiss() {
        super.dismiss()
    }
}
