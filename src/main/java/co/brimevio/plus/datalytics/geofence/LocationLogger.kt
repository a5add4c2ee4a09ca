/*
 * Logs each fetched location's latitude and longitude as a debug entry with alternate level TRACE,
 * tagged Datalytics.
 */
package co.brimevio.plus.datalytics.geofence

import android.location.Location
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.LogLevel

object LocationLogger : (Location) -> Unit {
    override fun invoke(location: Location) {
        // Both coordinates go into one data field, written as latitude/longitude.
        DefaultLogger.newDebugEntry()
                .withAlternateLevel(LogLevel.TRACE)
                .setMessage("Location fetched")
                .putData("Lat/lng", "${location.latitude}/${location.longitude}")
                .addTags("Datalytics")
                .submit()
    }
}
