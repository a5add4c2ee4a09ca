/*
 * Reads values from the app's own manifest meta-data for the SDK. The Dagger factory builds a new
 * instance from its providers on each get().
 */
package co.brimevio.plus

import android.content.Context
import android.content.pm.PackageManager
import co.brimevio.plus.internal.InternalConfig
import dagger.internal.Factory
import javax.inject.Provider

/**
 * What the app declares about itself, such as the `<meta-data>` values of its manifest.
 */
class AppInfo(private val context: Context, brimevioConfig: BrimevioConfig, internalConfig: InternalConfig) {
    /**
     * The meta-data is read again on every call. A missing bundle, a missing key or a null value
     * yields the default; any other value is returned as its toString().
     */
    @Suppress("DEPRECATION")
    fun getManifestValue(key: String, default: String): String =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(key)?.toString() ?: default
}

class AppInfoFactory(private val context: Provider<Context>, private val brimevioConfig: Provider<BrimevioConfig>,
                     private val internalConfig: Provider<InternalConfig>) : Factory<AppInfo> {
    override fun get() = AppInfo(context.get(), brimevioConfig.get(), internalConfig.get())
}
