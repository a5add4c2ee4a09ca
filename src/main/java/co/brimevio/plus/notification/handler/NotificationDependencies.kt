/*
 * Plain holder for the post office, notification controller and status reporter, passed as one
 * argument to the notification message handlers.
 */
package co.brimevio.plus.notification.handler

import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.NotificationController
import co.brimevio.plus.notification.NotificationStatusReporter

class NotificationDependencies(val postOffice: PostOffice,
                               val notificationController: NotificationController,
                               val notificationStatusReporter: NotificationStatusReporter)
