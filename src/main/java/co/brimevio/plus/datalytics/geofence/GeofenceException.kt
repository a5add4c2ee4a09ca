package co.brimevio.plus.datalytics.geofence

/** A geofence could not be removed. */
class GeofenceException(message: String, cause: Throwable?) : Exception(message, cause)
