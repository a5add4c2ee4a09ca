package co.brimevio.plus.fcm.geofence

/**
 * Exception for when a Play services geofence call fails
 */
class GeofenceException(message: String, cause: Throwable?) : Exception(message, cause)
