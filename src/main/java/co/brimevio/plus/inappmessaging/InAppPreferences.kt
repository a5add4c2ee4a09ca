package co.brimevio.plus.inappmessaging

import android.view.View
import co.brimevio.plus.utils.Config

/**
 * The module's settings: whether messages are shown (kept in the SDK's store, on until the app
 * turns it off), the app's listener, and the layout or view banners and modals are shown in
 * (0 and null: the module's own).
 */
class InAppPreferences(config: Config) {
    var enabled: Boolean by config.preference("piam_enabled", true, Boolean::class.java)
    var listener: InAppMessageListener? = null
    val customLayoutId: Int = 0
    val customView: View? = null
}
