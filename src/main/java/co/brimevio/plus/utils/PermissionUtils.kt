/*
 * Whether the calling process, or this app itself, has been granted the named permission.
 */
package co.brimevio.plus.utils

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {
    fun hasPermission(context: Context, permission: String) =
            context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
