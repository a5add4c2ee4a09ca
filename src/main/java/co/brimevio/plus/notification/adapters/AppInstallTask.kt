/*
 * Wraps an installer together with its dependencies as a Callable, so installation can run
 * wherever Callables are executed.
 */
package co.brimevio.plus.notification.adapters

import co.brimevio.plus.notification.AppInstallException
import java.util.concurrent.Callable

internal class AppInstallTask(
        private val installer: AppInstaller,
        private val dependencies: NotificationDependencies
) : Callable<Any> {
    /**
     * An AppInstallException thrown by install propagates out of call unchanged.
     */
    @Throws(AppInstallException::class)
    override fun call(): Any = installer.install(dependencies)
}
