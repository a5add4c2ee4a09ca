package co.brimevio.plus.notification.util

import android.content.Context

/**
 * Holder that lets the notification module's context be injected as a distinct type.
 */
internal class NotificationContextHolder(val context: Context)
