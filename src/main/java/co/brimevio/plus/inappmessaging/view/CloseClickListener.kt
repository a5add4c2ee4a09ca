/*
 * Handles a tap on the close control: reports the message dismissed, closes the popup, then marks
 * its HtmlPopup hidden.
 */
package co.brimevio.plus.inappmessaging.view

import android.view.View

class CloseClickListener(
        private val popup: MessagePopupWindow,
        private val task: HtmlPopup.ShowPopupTask
) : View.OnClickListener {
    override fun onClick(v: View?) {
        task.owner.piamInteractionManager.onMessageDismissed(task.owner.message)
        popup.dismiss()
        task.owner.hidden = true
    }
}
