/*
 * A Dagger factory that builds an ActivityTracker from the context, messaging client and app info
 * providers.
 */
package co.brimevio.plus.utils

import android.content.Context
import co.brimevio.plus.AppInfo
import co.brimevio.plus.messaging.MessagingClient
import dagger.internal.Factory
import javax.inject.Provider

class ActivityTracker(context: Context, messagingClient: MessagingClient, appInfo: AppInfo)

object ActivityTrackerFactory {
    /**
     * JvmStatic lets Java callers write ActivityTrackerFactory.create without going through
     * INSTANCE; each get builds a new tracker.
     */
    @JvmStatic
    fun create(context: Provider<Context>, messagingClient: Provider<MessagingClient>, appInfo: Provider<AppInfo>) =
            Factory { ActivityTracker(context.get(), messagingClient.get(), appInfo.get()) }
}
