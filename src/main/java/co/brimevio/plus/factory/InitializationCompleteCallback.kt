/*
 * Logs that SDK initialization is done, then asks the component's post office to flush its message
 * buffer.
 */
package co.brimevio.plus.factory

import co.brimevio.plus.utils.log.DefaultLogger

class InitializationCompleteCallback(private val initializer: ModuleInitializerImpl): () -> Unit {
    override fun invoke() {
        DefaultLogger.info("Initialization", "Brimevio initialization complete")

        initializer.brimevioComponent.postOffice.flushMessageBuffer()
    }
}
