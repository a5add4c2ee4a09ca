/*
 * A Dagger factory that builds a new BuildInfo from the Context provider on each get.
 */
package co.brimevio.plus.utils

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

class BuildInfo(context: Context)

object BuildInfoFactory {
    @JvmStatic
    fun create(context: Provider<Context>) = Factory { BuildInfo(context.get()) }
}
