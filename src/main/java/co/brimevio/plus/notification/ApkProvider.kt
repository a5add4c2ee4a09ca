package co.brimevio.plus.notification

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Serves the APKs that [NotificationAppInstaller] downloads into the cache dir to the install
 * screen, read-only, by `content://` URI (Android 7+ refuses a `file://` one).
 */
class ApkProvider : ContentProvider() {
    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, File(uri.lastPathSegment!!).name), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = APK_TYPE

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val APK_TYPE = "application/vnd.android.package-archive"

        /** The URI the install screen reads [apk] by. */
        fun uriFor(context: Context, apk: File): Uri = Uri.parse("content://${context.packageName}.brimevio.apk/${apk.name}")
    }
}
