/*
 * Wraps a single Context so it can be passed around as one object.
 */
package co.brimevio.plus.notification.util

import android.content.Context

class NotificationContextHolder(val context: Context)
