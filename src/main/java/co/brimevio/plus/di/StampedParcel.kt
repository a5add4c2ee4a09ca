package co.brimevio.plus.di

import co.brimevio.plus.messaging.Parcel
import io.reactivex.functions.Function

/** A parcel with its stamp. */
class StampedParcel(val parcel: Parcel, val stamp: Map<String, Any?>) {
    val items get() = parcel.messages
}

class StampParcelMapper(private val stamper: ParcelStamper, private val parcel: Parcel) : Function<Map<String, Any?>, StampedParcel> {
    override fun apply(stamp: Map<String, Any?>) = StampedParcel(parcel, stamp)
}
