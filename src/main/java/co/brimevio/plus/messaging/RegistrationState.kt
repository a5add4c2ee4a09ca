package co.brimevio.plus.messaging

/** Where a courier stands in registering its push token with the server. */
enum class RegistrationState { NOT_REGISTERED, NEW_REGISTRATION, REGISTRATION_SYNCING, REGISTRATION_SYNCED, UNAVAILABLE }
