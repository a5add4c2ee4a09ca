package co.brimevio.plus.internal

import co.brimevio.plus.fcm.FirebaseNotInitializedException

import com.huawei.hms.common.ApiException

import java.io.IOException
import java.util.concurrent.ExecutionException

/**
 * Checks whether a push token has been registered
 */
interface RegistrationChecker {
    /**
     * Determines whether the given push token is registered
     */
    @Throws(FirebaseNotInitializedException::class,
            ApiException::class,
            IOException::class,
            InterruptedException::class,
            ExecutionException::class)
    /**
     * Exceptions are declared so Java callers must handle failures from Firebase, Huawei services,
     * I/O or interrupted/failed async work; the caller supplies the store.
     */
    fun isRegistered(currentToken: String,
                     tokenStore: KeyValueStore): Boolean
}
