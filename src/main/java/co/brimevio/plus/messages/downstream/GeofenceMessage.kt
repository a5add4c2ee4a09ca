package co.brimevio.plus.messages.downstream

import co.brimevio.plus.utils.Duration
import java.util.Date

/**
 * A geofence the server asks the device to watch. [trigger] is 1 for entering it, 2 for leaving.
 */
class GeofenceMessage(
        val id: String,
        val latitude: Double,
        val longitude: Double,
        val radius: Float,
        val expiration: Date?,
        val trigger: Int,
        val initialTrigger: Boolean?,
        val dwellDelay: Duration?,
        val notificationInterval: Duration?)
