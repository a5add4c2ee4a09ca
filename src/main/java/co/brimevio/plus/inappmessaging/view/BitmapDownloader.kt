package co.brimevio.plus.inappmessaging.view

import android.graphics.Bitmap
import io.a.p
import io.a.q

class BitmapDownloader(private val display: PiamView,
                       private val imageUrl: String) : q<Bitmap> {

    override fun a(so: p<Bitmap>) {
        try {
            // An empty URL skips the download, and so gets no bitmap and never calls
            // onBitmapLoaded.
            if (imageUrl.isEmpty()) {
                so.c()
                return
            }

            val bitmap = display.fileDownloader.download(imageUrl)

            so.a(bitmap)
            so.c()
        } catch (e: Exception) {
            // Any exception from the download is handed to so rather than thrown.
            so.a(e)
        }
    }
}
