/*
 * Takes the post office and a Config but keeps neither. Its Dagger factory builds a new instance
 * on each get().
 */
package co.brimevio.plus

import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.Config
import dagger.internal.Factory
import javax.inject.Provider

class UserHelper(postOffice: PostOffice, config: Config)

class UserHelperFactory(private val postOffice: Provider<PostOffice>, private val config: Provider<Config>) : Factory<UserHelper> {
    override fun get() = UserHelper(postOffice.get(), config.get())
}
