package co.brimevio.plus.internal

import co.brimevio.plus.fcm.FirebaseNotInitializedException

import com.huawei.hms.common.ApiException

import java.io.IOException
import java.util.concurrent.ExecutionException

/**
 * Runs the debug commands a module knows
 */
interface DebugCommandHandler {
    /**
     * Runs the command [commandId] with [input]; false when this handler does not know it
     */
    @Throws(FirebaseNotInitializedException::class,
            ApiException::class,
            IOException::class,
            InterruptedException::class,
            ExecutionException::class)
    /**
     * Exceptions are declared so Java callers must handle failures from Firebase, Huawei services,
     * I/O or interrupted/failed async work; the caller supplies the input.
     */
    fun handleCommand(commandId: String,
                      input: KeyValueStore): Boolean
}
