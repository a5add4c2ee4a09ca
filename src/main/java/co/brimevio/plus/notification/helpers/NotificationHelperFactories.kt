/*
 * Dagger factories for the notification module's context holder and wake lock manager, each built
 * from the Context its provider returns at the time get is called.
 */
package co.brimevio.plus.notification.helpers

import android.content.Context
import co.brimevio.plus.notification.util.NotificationContextHolder
import co.brimevio.plus.notification.util.WakeLockManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Each get builds a new holder; nothing is cached here.
 */
class NotificationContextHolderFactory(private val context: Provider<Context>) : Factory<NotificationContextHolder> {
    override fun get() = NotificationContextHolder(context.get())
}

class WakeLockManagerFactory(private val context: Provider<Context>) : Factory<WakeLockManager> {
    override fun get() = WakeLockManager(context.get())
}
