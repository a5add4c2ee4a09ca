package co.brimevio.plus.di

import co.brimevio.plus.messaging.Parcel
import io.reactivex.functions.Function

/** A parcel with its stamp, as the courier sends it. */
class StampedParcel(parcel: Parcel, override val stamp: Map<String, Any?>) : Parcel(parcel.id, parcel.messages)

class StampParcelMapper(private val stamper: ParcelStamper, private val parcel: Parcel) : Function<Map<String, Any?>, StampedParcel> {
    override fun apply(stamp: Map<String, Any?>) = StampedParcel(parcel, stamp)
}
