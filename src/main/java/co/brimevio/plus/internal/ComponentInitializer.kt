package co.brimevio.plus.internal

import android.content.Context

import co.brimevio.plus.BrimevioManifestException

import io.reactivex.Completable

/**
 * Base class for initializing a component in two steps
 */
abstract class ComponentInitializer {
    /**
     * First initialization step
     */
    @Throws(BrimevioManifestException::class, ComponentNotAvailableException::class)
    abstract fun preInitialize(context: Context)

    /**
     * Second initialization step
     */
    @Throws(ComponentNotAvailableException::class)
    abstract fun postInitialize(context: Context): Completable

}
