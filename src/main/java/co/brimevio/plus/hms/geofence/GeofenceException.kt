package co.brimevio.plus.hms.geofence

/**
 * Exception for when hms geofence throws a exception
 */
class GeofenceException(message: String, cause: Throwable?) : Exception(message, cause)
