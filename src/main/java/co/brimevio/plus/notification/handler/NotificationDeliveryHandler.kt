/*
 * Passes each incoming NotificationMessage unchanged to the controller's handleMessage, adding no
 * filtering or state of its own.
 */
package co.brimevio.plus.notification.handler

import co.brimevio.plus.notification.messages.downstream.NotificationMessage

class NotificationDeliveryHandler(val dependencies: NotificationDependencies)
    : (NotificationMessage) -> Unit {

    override fun invoke(message: NotificationMessage) {
        dependencies.notificationController.handleMessage(message)
    }

}
