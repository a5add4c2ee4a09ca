package co.brimevio.plus

/** A module finds the app's manifest lacking what it needs. */
class BrimevioManifestException(message: String) : Exception(message)
