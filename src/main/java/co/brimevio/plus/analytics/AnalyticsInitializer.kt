/*
 * Starts the analytics module in two phases. preInitialize needs the core's AppComponent to be
 * registered already. It adds the module's classes to the shared JSON provider, builds the
 * analytics component and registers it with the locator. postInitialize then uses that component
 * to route the goal messages and start the session flow and goal handlers. The JSON factory sends
 * ActivityReachGoal to its own adapter and every other analytics class to Moshi's Kotlin
 * reflection adapter.
 */
package co.brimevio.plus.analytics

import android.app.Application
import android.content.Context
import co.brimevio.plus.analytics.component.AnalyticsComponent
import co.brimevio.plus.analytics.component.AnalyticsComponentProvider
import co.brimevio.plus.analytics.config.GoalMessageHandler
import co.brimevio.plus.analytics.config.RemoveGoalHandler
import co.brimevio.plus.analytics.dagger.DaggerAnalyticsComponent
import co.brimevio.plus.analytics.dagger.DaggerAnalyticsModule
import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.goals.ActivityReachGoalAdapterFactory
import co.brimevio.plus.analytics.messages.downstream.NewGoalMessage
import co.brimevio.plus.analytics.messages.downstream.RemoveGoalMessage
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.log.DefaultLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Completable
import java.lang.reflect.Type

/**
 * Starts the analytics module after the core: builds its component, registers it and its
 * [AnalyticsComponentProvider], follows the app's activities and fragments, and handles the goal messages.
 */
class AnalyticsInitializer : ComponentInitializer() {

    /**
     * Set in preInitialize; postInitialize reads it, so calling postInitialize first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsComponent: AnalyticsComponent

    override fun preInitialize(context: Context) {
        DefaultLogger.t("Analytics", "Initialization", "Initializing Brimevio analytics component")
        // The core must start before this module; if it has not, the start fails here.
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")
        // Before the component reads its stored goals and session flow.
        appComponent.jsonProvider.configure { add(AnalyticsJsonAdapters) }

        val provider = DaggerAnalyticsModule()
        analyticsComponent = DaggerAnalyticsComponent(appComponent, provider)
        // Both types are registered, so the locator can hand out the component
        // (Analytics.sendEvent looks it up) and the provider separately.
        ComponentLocator.register("analytics", AnalyticsComponent::class.java, analyticsComponent)
        ComponentLocator.register("analytics", AnalyticsComponentProvider::class.java, provider)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(analyticsComponent.sessionTracker)
    }

    override fun postInitialize(context: Context): Completable {
        val goalComponents = analyticsComponent.goalComponents
        // New-goal and remove-goal messages from the server go to these two handlers, which are
        // built on the same goal components.
        goalComponents.postOffice.registerHandler(NewGoalMessage.Type, GoalMessageHandler(goalComponents))
        goalComponents.postOffice.registerHandler(RemoveGoalMessage.Type, RemoveGoalHandler(goalComponents))
        analyticsComponent.sessionFlowManager.start()
        analyticsComponent.goalHandlers.start()
        return Completable.complete()
    }
}

/** The module's Kotlin classes (goals, messages, the session flow) read and written by reflection, as codegen would. */
internal object AnalyticsJsonAdapters : JsonAdapter.Factory {
    private val reflective = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? = when {
        type == ActivityReachGoal::class.java -> ActivityReachGoalAdapterFactory(moshi)
        // Classes are matched by raw class name, so generic types of the analytics package also go
        // by reflection. Other classes get null, which lets Moshi try its other factories.
        Types.getRawType(type).name.startsWith("co.brimevio.plus.analytics.") -> reflective.create(type, annotations.toMutableSet(), moshi)
        else -> null
    }
}
