package co.brimevio.plus.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.tasks.NotificationBuildTask
import co.brimevio.plus.utils.log.DefaultLogger

/**
 * Keeps a notification due later in the schedule store and sets an alarm for its time; the alarm's
 * broadcast, to ScheduledNotificationReceiver, shows it. The request code is the schedule id's hash,
 * which a cancel matches.
 */
class NotificationScheduler(private val context: Context, private val scheduleStore: NotificationDataStore) {
    fun schedule(message: NotificationMessage, json: String) {
        scheduleStore.scheduled[message.scheduleId] = json
        val intent = Intent(context, ScheduledNotificationReceiver::class.java)
                .putExtra(ScheduledNotificationReceiver.EXTRA_WRAPPER_ID, message.scheduleId)
        val pendingIntent = PendingIntent.getBroadcast(context, message.scheduleId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, message.scheduledTime!!.time, pendingIntent)
        DefaultLogger.debug("Notification", "Notification scheduled", "Wrapper Id" to message.scheduleId)
    }
}

/** Shows the scheduled notification whose alarm went off, once, taking it from the store. */
class ScheduledNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getStringExtra(EXTRA_WRAPPER_ID) ?: return
        val component = ComponentLocator.find<NotificationComponent>() ?: return
        component.scheduleStore.scheduled.remove(id)?.let { NotificationBuildTask.start(it) }
    }

    companion object {
        const val EXTRA_WRAPPER_ID = "wrapper_id"
    }
}
