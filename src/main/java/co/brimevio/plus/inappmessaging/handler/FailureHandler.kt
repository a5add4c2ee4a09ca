/*
 * Logs the raw map of an in-app message that could not be handled as an error, under the "error"
 * key.
 */
package co.brimevio.plus.inappmessaging.handler

import co.brimevio.plus.utils.log.DefaultLogger

class FailureHandler(private val dependencies: HandlerDependencies) :
        (Map<*, *>) -> Unit {

    override fun invoke(rawData: Map<*, *>) {
        DefaultLogger.error("InAppMessaging", "Failed to handle in app message", "error" to rawData)
    }
}
