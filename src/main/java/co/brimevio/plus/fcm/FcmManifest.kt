package co.brimevio.plus.fcm

import co.brimevio.plus.AppInfo
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The app's Firebase sender id, from the manifest meta-data `co.brimevio.plus.fcm.SENDER_ID`;
 * empty when the app declares none, and FCM is then not used.
 */
class FcmManifest(private val appManifest: AppInfo) {
    fun getSenderId(): String = appManifest.getManifestValue("co.brimevio.plus.fcm.SENDER_ID", "")
}

class FcmManifest_Factory(private val appInfo: Provider<AppInfo>) : Factory<FcmManifest> {
    override fun get() = FcmManifest(appInfo.get())
}
