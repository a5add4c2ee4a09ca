/*
 * preInitialize must run before postInitialize. The first builds the datalytics component on top
 * of the core AppComponent and registers it. The second reads the lateinit field set by that step
 * in order to schedule collection.
 */
package co.brimevio.plus.datalytics

import android.content.Context
import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.datalytics.component.DatalyticsComponent
import co.brimevio.plus.datalytics.component.DatalyticsComponentImpl
import co.brimevio.plus.internal.ComponentInitializer
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.log.DefaultLogger
import io.reactivex.Completable

/**
 * Starts the datalytics module after the core: builds and registers its component, and schedules
 * the data collection.
 */
class DatalyticsInitializer : ComponentInitializer() {

    lateinit var datalyticsComponent: DatalyticsComponent

    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        DefaultLogger.t("Datalytics", "Initialization", "Initializing Brimevio datalytics component")
        // With no core component registered this throws ComponentNotAvailableException, and
        // nothing gets registered.
        val appComponent = ComponentLocator.getComponent(AppComponent::class.java)
                ?: throw ComponentNotAvailableException("core")
        datalyticsComponent = DatalyticsComponentImpl(appComponent)
        ComponentLocator.register("datalytics", DatalyticsComponent::class.java, datalyticsComponent)
    }

    override fun postInitialize(context: Context): Completable {
        // Scheduling runs synchronously on the calling thread; the returned Completable is already
        // complete.
        datalyticsComponent.getDatalyticsScheduler().scheduleCollection(context)
        return Completable.complete()
    }
}
