/*
 * Offers installation in two forms: a direct call that throws on failure, or a scheduled
 * Completable.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.AppInstallException
import io.reactivex.Completable

interface AppInstaller {
    @Throws(AppInstallException::class)
    fun install(dependencies: NotificationDependencies)

    fun scheduleInstall(dependencies: NotificationDependencies): Completable
}
