package co.brimevio.plus.datalytics.component

import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.datalytics.DatalyticsScheduler
import co.brimevio.plus.datalytics.DatalyticsSetup
import co.brimevio.plus.datalytics.geofence.DataCollectors
import co.brimevio.plus.datalytics.storage.DatalyticsManager
import co.brimevio.plus.datalytics.tasks.DatalyticsCollectionTask
import co.brimevio.plus.internal.Injectable
import co.brimevio.plus.messaging.PostOffice

/**
 * Dependency graph for the datalytics module; the getters expose the shared instances that
 * collection tasks and geofence code are wired with.
 */
interface DatalyticsComponent: Injectable {
    /**
     * Hands a collection task to the scheduler so it runs on its configured schedule.
     */
    fun scheduleCollectionTask(task: DatalyticsCollectionTask)

    fun getStorage(): DatalyticsManager
    fun getMessenger(): PostOffice
    fun getLifecycle(): BrimevioLifecycle
    fun getDatalyticsConfig(): DatalyticsSetup
    fun getLocationTracker(): DataCollectors
    fun getCollector(): DatalyticsScheduler
}
