/*
 * A Dagger factory that builds NetworkUtils from the context, app info and messaging client
 * providers.
 */
package co.brimevio.plus.utils

import android.content.Context
import co.brimevio.plus.AppInfo
import co.brimevio.plus.messaging.MessagingClient
import dagger.internal.Factory
import javax.inject.Provider

class NetworkUtils(context: Context, appInfo: AppInfo, messagingClient: MessagingClient)

object NetworkUtilsFactory {
    /**
     * JvmStatic lets Java callers use create without going through INSTANCE; each get builds a new
     * instance.
     */
    @JvmStatic
    fun create(context: Provider<Context>, appInfo: Provider<AppInfo>, messagingClient: Provider<MessagingClient>) =
            Factory { NetworkUtils(context.get(), appInfo.get(), messagingClient.get()) }
}
