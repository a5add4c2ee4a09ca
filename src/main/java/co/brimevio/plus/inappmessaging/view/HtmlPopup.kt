/*
 * Shows a message's HTML full screen in a popup window that holds a WebView. show reports the
 * message as displayed right away and posts a ShowPopupTask. That task later sizes the popup,
 * shows it over the activity and wires the close control to CloseClickListener. The hidden flag
 * turns false only when the task runs and turns true again on close or dismiss, so isDisplayed
 * reports false between show and the run of the posted task.
 */
package co.brimevio.plus.inappmessaging.view

import android.app.Activity
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.WebView
import androidx.core.widget.PopupWindowCompat
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamType
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.log.DefaultLogger

class HtmlPopup(val message: PiamMessage) : PopupBase() {
    /**
     * Starts true, so isDisplayed is false for a popup that was never shown.
     */
    var hidden = true

    init {
        ComponentLocator.getComponent(InAppComponent::class.java)?.inject(this)
                ?: throw ComponentNotAvailableException("inappmessaging")
    }

    override fun isDisplayed(): Boolean = !hidden

    override fun show(activity: Activity?) {
        if (activity == null) {
            DefaultLogger.warn("InAppMessaging", "Not showing Piam since activity is null")
            return
        }

        // The interaction manager is told about the display before the popup is on screen; the
        // posted task may run later.
        piamInteractionManager.onMessageDisplayed(message)
        Schedulers.post(ShowPopupTask(activity))
    }

    inner class ShowPopupTask(private val activity: Activity) : () -> Unit {
        // Lets the close listener reach the popup this task belongs to
        val owner: HtmlPopup
            get() = this@HtmlPopup

        /**
         * The content is rebuilt on each run, and the size and gravity come from
         * windowConfiguration, which is always full screen and centered.
         */
        override fun invoke() {
            val popup = piamPopupView

            // Show popup
            PopupWindowCompat.setWindowLayoutType(popup, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG)
            popup.contentView = createContentView()
            popup.width = windowConfiguration.width
            popup.height = windowConfiguration.height
            popup.isTouchable = true
            popup.showAtLocation(activity.window.decorView.rootView, windowConfiguration.gravity, 0, 0)
            hidden = false

            // The listener is attached after the popup is shown; a layout without a view tagged
            // piam_close gives no close control.
            popup.contentView.findViewWithTag<View?>("piam_close")
                    ?.apply { setOnClickListener(CloseClickListener(popup, this@ShowPopupTask)) }
        }
    }

    override fun createContentView(): View {
        val layout = co.brimevio.plus.inappmessaging.R.layout.piam_fullscreen_html

        val content = View.inflate(context, layout, null)
        val html = message.html
        if (html != null) {
            // The markup is passed to loadData as UTF-8 bytes in single-line base64 (NO_WRAP),
            // with a matching charset, so non-ASCII text decodes correctly; for example, "Hi"
            // becomes "SGk=". With no html, the WebView keeps whatever the layout gives it.
            val encodedHtml = Base64.encodeToString(html.toByteArray(charset("UTF-8")),
                    Base64.NO_WRAP)
            val webView = content.findViewById<WebView>(co.brimevio.plus.inappmessaging.R.id.piam_container)
            webView?.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
        }
        return content
    }

    override val windowConfiguration: PiamWindowConfiguration
        get() = PiamWindowConfiguration(PiamType.FULL_SCREEN_HTML, MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
}
