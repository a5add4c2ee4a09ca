/*
 * Returns the second piece of the HMS app id manifest value split on "=", "#" or ":", or an empty
 * string when there is no second piece.
 */
package co.brimevio.plus.hms

import co.brimevio.plus.AppInfo
import javax.inject.Inject

class HmsManifest @Inject internal constructor(private val appManifest: AppInfo) {

    fun getAppId(): String {
        return appManifest.getManifestValue("com.huawei.hms.client.appid", "nothing")
                .split("=", "#", ":")
                .run { if (size < 2) "" else get(1) }
    }
}
