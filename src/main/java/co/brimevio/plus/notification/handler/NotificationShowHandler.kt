/*
 * Same pass-through as the delivery handler: each NotificationMessage goes unchanged to the
 * controller's handleMessage, so both paths behave alike.
 */
package co.brimevio.plus.notification.handler

import co.brimevio.plus.notification.messages.downstream.NotificationMessage

class NotificationShowHandler(val dependencies: NotificationDependencies)
    : (NotificationMessage) -> Unit {

    override fun invoke(message: NotificationMessage) {
        dependencies.notificationController.handleMessage(message)
    }

}
