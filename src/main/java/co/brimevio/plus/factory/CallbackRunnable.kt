package co.brimevio.plus.factory

/**
 * A [Runnable] that invokes the given callback
 */
class CallbackRunnable(private val callback: () -> Unit): Runnable {
    /**
     * Each call to run invokes the callback again; nothing guards against repeated runs.
     */
    override fun run() {
        callback.invoke()
    }
}
