/*
 * Logs each outgoing parcel at debug level, serialized to JSON with the upstream sender's adapter,
 * along with the JSON length and the parcel id.
 */
package co.brimevio.plus.di

import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Consumer

class ParcelLogger(val holder: UpstreamSenderTask) : Consumer<Any> {
    override fun accept(item: Any) {
        // Any item that is not a Parcel throws here.
        val parcel = item as Parcel
        // Create parcel json for logging
        val adapter = holder.upstreamSender.adapter
        val json = adapter.toJson(parcel)

        DefaultLogger.debug("Messaging", "Sending parcel",
                "Parcel" to json,
                "Size" to json.length,
                "Id" to parcel.id)
    }
}
