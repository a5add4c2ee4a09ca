package co.brimevio.plus.notification.handler

import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.NotificationCtrl
import co.brimevio.plus.notification.NotificationStatusReporter

/**
 * Shared constructor argument for the notification handlers.
 */
class NotificationDependencies(val postOffice: PostOffice,
                               val notificationCtrl: NotificationCtrl,
                               val notificationStatusReporter: NotificationStatusReporter)
