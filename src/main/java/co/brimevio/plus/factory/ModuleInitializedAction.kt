/*
 * Completion action that logs, at trace level, that the named module finished initializing.
 */
package co.brimevio.plus.factory

import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.functions.Action

class ModuleInitializedAction(private val moduleName: String): Action {
    override fun run() {
        DefaultLogger.trace("Initialization", "Module $moduleName initialized")
    }
}
