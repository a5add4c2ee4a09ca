/*
 * Cancels a scheduled notification by wrapper id. It rebuilds the broadcast PendingIntent for
 * ScheduledNotificationReceiver, cancels the matching alarm, removes the id from the schedule
 * store and logs both steps. Inside with, context and scheduleStore resolve against the
 * notification controller.
 */
package co.brimevio.plus.notification.handler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import co.brimevio.plus.notification.ScheduledNotificationReceiver
import co.brimevio.plus.notification.messages.downstream.CancelNotificationMessage
import co.brimevio.plus.utils.log.DefaultLogger

class CancelScheduledNotificationHandler(val dependencies: NotificationDependencies)
    : (CancelNotificationMessage) -> Unit {

    override fun invoke(message: CancelNotificationMessage) {
        with(dependencies.notificationController) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val intent = Intent(context, ScheduledNotificationReceiver::class.java)
            // AlarmManager cancels only alarms whose PendingIntent equals this one, meaning the
            // same receiver intent and the request code wrapperId.hashCode(); alarms set with
            // other values stay.
            val pendingIntent = PendingIntent.getBroadcast(context,
                    message.wrapperId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // If the cast gave null, no alarm is cancelled, but the store entry below is still
            // removed.
            alarmManager?.cancel(pendingIntent)

            scheduleStore.scheduled.remove(message.wrapperId)
            DefaultLogger.debug("Notification", "Scheduled notification removed from store",
                    "Wrapper Id" to message.wrapperId,
                    "Store Size" to scheduleStore.scheduled.size)

            DefaultLogger.debug("Notification", "Scheduled notification canceled",
                    "Wrapper Id" to message.wrapperId)
        }
    }

}
