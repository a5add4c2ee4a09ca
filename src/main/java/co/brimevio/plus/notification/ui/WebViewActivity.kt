/*
 * Opens in a WebView the page named by the "url" extra. The activity finishes without loading
 * anything when the extra is missing. When no notification component is registered, injection is
 * skipped and the fields stay unset.
 */
package co.brimevio.plus.notification.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.R
import co.brimevio.plus.notification.component.NotificationComponent

/** Shows the page a notification's web view action names. */
class WebViewActivity : Activity() {
    lateinit var moshi: JsonProvider
    lateinit var postOffice: PostOffice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentLocator.find<NotificationComponent>()?.injectWebView(this)
        setContentView(R.layout.brimevio_web_view)
        // The layout is inflated before the extra is checked, so a missing URL still sets the view
        // before finish.
        findViewById<WebView>(R.id.brimevio_web_view)!!.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return finish())
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
