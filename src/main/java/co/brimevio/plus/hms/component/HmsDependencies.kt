/*
 * Declares the HMS objects that an injectable component exposes as read-only properties. The
 * geofence manager is referenced by its full package path instead of an import.
 */
package co.brimevio.plus.hms.component

import co.brimevio.plus.hms.HmsServiceHandler
import co.brimevio.plus.hms.HmsCommandHandler
import co.brimevio.plus.hms.HmsCourier
import co.brimevio.plus.hms.HmsGeoProvider
import co.brimevio.plus.hms.HmsTokenProvider
import co.brimevio.plus.internal.Injectable

internal interface HmsDependencies : Injectable {
    val tokenProvider: HmsTokenProvider
    val commandHandler: HmsCommandHandler
    val geoProvider: HmsGeoProvider
    val geofenceManager: co.brimevio.plus.hms.geofencing.GeofenceManager
    val courier: HmsCourier
    val serviceHandler: HmsServiceHandler
}
