/*
 * Gives other SDK classes the messaging client; TopicManager reaches the receiving courier through
 * it. The other three constructor values are not kept. The Dagger factory resolves all four
 * providers and builds a new helper on each get().
 */
package co.brimevio.plus

import co.brimevio.plus.messaging.MessagingClient
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.Config
import dagger.internal.Factory
import javax.inject.Provider

class PreferencesHelper(val messagingClient: MessagingClient, postOffice: PostOffice, appInfo: AppInfo, config: Config)

class PreferencesHelperFactory(private val messagingClient: Provider<MessagingClient>, private val postOffice: Provider<PostOffice>,
                               private val appInfo: Provider<AppInfo>, private val config: Provider<Config>) : Factory<PreferencesHelper> {
    override fun get() = PreferencesHelper(messagingClient.get(), postOffice.get(), appInfo.get(), config.get())
}
