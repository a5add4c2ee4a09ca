package co.brimevio.plus.di

import co.brimevio.plus.messaging.Parcel
import co.brimevio.plus.messaging.PostOffice
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns each parcel into a stamped parcel by asking the post office's stamper for a stamp and
 * mapping that result together with the original parcel.
 */
class ParcelStampingFunction(val source: PostOffice.StampingStage) : Function<Parcel, Single<StampedParcel>> {
    override fun apply(parcel: Parcel): Single<StampedParcel> {
        // Use the post office's parcel stamper
        val stamper = source.postOffice.parcelStamper

        // Pass parcel to the stamper and transform the result with the stamp mapper
        return stamper.createStamp(parcel).map(StampParcelMapper(stamper, parcel))
    }
}
