package co.brimevio.plus.datalytics.geofence

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.location.Location
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.messaging.GeoProvider
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.Config
import co.brimevio.plus.utils.seconds
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The module's location and geofence work over every geo provider the push modules registered
 * with the core.
 */
class DataCollectors(val context: Context, val postOffice: PostOffice, val jobScheduler: JobScheduler,
                     val alarmManager: AlarmManager, val config: Config, val jsonProvider: JsonProvider) {

    private fun geoProviders(): List<GeoProvider> =
            ComponentLocator.find<AppComponent>()?.messagingClient?.geoProviders.orEmpty()

    /** The first location a provider gives, logged; empty when none gives one. */
    fun fetchLocation(): Maybe<Location> =
            Observable.fromIterable(geoProviders())
                    .concatMapMaybe { it.getLastLocationWithTimeout(seconds(10)) }
                    .firstElement()
                    .doOnSuccess(LocationLogger)
                    .doOnError(LocationErrorLogger)
                    .onErrorComplete()

    /** Removes the geofence from every provider: completes when one of them removed it. */
    fun removeGeofence(id: String): Completable =
            Observable.fromIterable(geoProviders())
                    .flatMapSingle(TimedGeofenceRemoveMapper(id))
                    .any(BooleanTrueFilter)
                    .flatMapCompletable(GeofenceRemoveMapper(id))

    /** A value read when it is used. */
    class ValueSource(val value: Any?)
}
