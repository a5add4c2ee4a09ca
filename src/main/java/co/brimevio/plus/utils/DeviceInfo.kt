package co.brimevio.plus.utils

import android.content.Context

class DeviceInfo(private val context: Context) {
    /** An app is hidden when the launcher has no activity of it to start. */
    fun isAppHidden() = context.packageManager.getLaunchIntentForPackage(context.packageName) == null
}
