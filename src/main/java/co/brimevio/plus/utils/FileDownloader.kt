/*
 * Fetches content over HTTP through HttpUtils, either as a decoded bitmap or written to a file.
 */
package co.brimevio.plus.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dagger.internal.Factory
import java.io.File
import java.io.IOException
import javax.inject.Provider

class FileDownloader(context: Context, private val httpUtils: HttpUtils) {
    fun download(url: String): Bitmap {
        val bytes = httpUtils.get(url)
        // decodeByteArray returns null for bytes that are not an image, and that is turned into an
        // IOException, the same type HttpUtils throws for a non-2xx status.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("Not an image: $url")
    }

    /** Saves the file at [url] as [target]. */
    fun downloadFile(url: String, target: File): File = target.apply { writeBytes(httpUtils.get(url)) }
}

object FileDownloaderFactory {
    /**
     * Each get builds a new downloader from the two providers.
     */
    @JvmStatic
    fun create(context: Provider<Context>, httpUtils: Provider<HttpUtils>) =
            Factory { FileDownloader(context.get(), httpUtils.get()) }
}
