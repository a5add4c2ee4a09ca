/*
 * Dependency-graph contract for the notification feature. It exposes shared objects: lifecycle,
 * JSON provider, controller, registry, app installer, scheduler and schedule store. It also offers
 * inject methods for dialog, web view, action service and build task instances that are created
 * elsewhere.
 */
package co.brimevio.plus.notification.component

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.internal.Injectable
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.NotificationAppInstaller
import co.brimevio.plus.notification.NotificationController
import co.brimevio.plus.notification.NotificationDataStore
import co.brimevio.plus.notification.NotificationRegistry
import co.brimevio.plus.notification.NotificationScheduler
import co.brimevio.plus.notification.handler.NotificationDependencies
import co.brimevio.plus.notification.tasks.NotificationBuildTask
import co.brimevio.plus.notification.ui.PopupDialogActivity
import co.brimevio.plus.notification.ui.WebViewActivity

interface NotificationComponent : Injectable {
    val lifecycle: BrimevioLifecycle
    val jsonProvider: JsonProvider
    // Notification
    val notificationController: NotificationController
    val notificationRegistry: NotificationRegistry
    val appInstaller: NotificationAppInstaller
    val notificationScheduler: NotificationScheduler
    val scheduleStore: NotificationDataStore

    /**
     * Bundle that the notification message handlers take as their single constructor argument.
     */
    val notificationDependencies: NotificationDependencies

    /**
     * These take an existing instance and return nothing, so they act on the instance passed in;
     * call them before that instance reads what they supply.
     */
    fun injectPopupDialog(dialog: PopupDialogActivity)
    fun injectWebView(activity: WebViewActivity)
    fun injectActionService(service: NotificationActionService)
    fun injectBuildTask(task: NotificationBuildTask)

}
