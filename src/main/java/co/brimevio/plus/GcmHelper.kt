/*
 * Built from a Config; the Dagger factory makes a new instance on each get().
 */
package co.brimevio.plus

import co.brimevio.plus.utils.Config
import dagger.internal.Factory
import javax.inject.Provider

class GcmHelper(config: Config)

class GcmHelperFactory(private val config: Provider<Config>) : Factory<GcmHelper> {
    override fun get() = GcmHelper(config.get())
}
