/*
 * Declares an injectable component that fills the fields of scheduler-created collection tasks and
 * hands out the datalytics manager, messenger, lifecycle, setup, data collectors and scheduler.
 */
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
 * Extends Injectable, so an implementation can be passed wherever an Injectable is expected.
 */
interface DatalyticsComponent: Injectable {
    /**
     * Fills the fields of a collection task, which the job scheduler creates.
     */
    fun injectCollectionTask(task: DatalyticsCollectionTask)

    fun getDatalyticsManager(): DatalyticsManager
    fun getMessenger(): PostOffice
    fun getLifecycle(): BrimevioLifecycle
    fun getDatalyticsSetup(): DatalyticsSetup
    fun getLocationTracker(): DataCollectors
    fun getDatalyticsScheduler(): DatalyticsScheduler
}
