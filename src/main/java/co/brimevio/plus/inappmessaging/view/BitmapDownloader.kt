/*
 * Wraps one image download as an Observable source: an empty URL completes with no bitmap,
 * otherwise the downloaded bitmap is emitted and then completion, and any failure goes to onError.
 */
package co.brimevio.plus.inappmessaging.view

import android.graphics.Bitmap
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class BitmapDownloader(private val display: PiamView,
                       private val imageUrl: String) : ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        try {
            // PiamView passes an empty string when the message has no image URL.
            if (imageUrl.isEmpty()) {
                emitter.onComplete()
                return
            }

            val bitmap = display.fileDownloader.download(imageUrl)

            emitter.onNext(bitmap)
            emitter.onComplete()
        } catch (e: Exception) {
            // Any exception from the download is handed to the emitter rather than thrown.
            emitter.onError(e)
        }
    }
}
