package co.brimevio.plus

import co.brimevio.plus.internal.InternalConfig
import dagger.internal.Factory
import javax.inject.Provider

/** The SDK's settings as the app sees them. */
class BrimevioConfig(internalConfig: InternalConfig)

class BrimevioConfigFactory(private val internalConfig: Provider<InternalConfig>) : Factory<BrimevioConfig> {
    override fun get() = BrimevioConfig(internalConfig.get())
}
