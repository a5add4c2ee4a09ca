package co.brimevio.plus.fcm

/**
 * Firebase messaging is needed but not available on this device.
 */
class FirebaseNotInitializedException(message: String) : Exception(message)
