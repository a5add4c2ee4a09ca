package co.brimevio.plus.fcm

import android.content.Context
import co.brimevio.plus.fcm.location.PlayServicesChecker
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Whether FCM can be used on this device, and its messaging handle.
 */
class FcmServiceManager(private val context: Context, private val manifest: FcmManifest) {
    /**
     * Computed once: FCM needs a sender id, Play services and a Firebase app; any exception during
     * the check counts as unavailable.
     */
    val isFcmAvailable: Boolean by lazy {
        try {
            manifest.getSenderId().isNotBlank() && PlayServicesChecker.isAvailable(context) &&
                    FirebaseApp.initializeApp(context) != null
        } catch (ex: Exception) {
            false
        }
    }

    /** Null whenever FCM is unavailable. */
    val firebaseMessaging: FirebaseMessaging?
        get() = if (isFcmAvailable) FirebaseMessaging.getInstance() else null
}

class FcmServiceManager_Factory(private val context: Provider<Context>,
                                private val manifest: Provider<FcmManifest>) : Factory<FcmServiceManager> {
    override fun get() = FcmServiceManager(context.get(), manifest.get())
}
