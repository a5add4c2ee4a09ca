/*
 * A JobScheduler job that has the datalytics component fill its lateinit fields, then runs one
 * collection on the calling thread.
 */
package co.brimevio.plus.datalytics.tasks

import android.app.job.JobParameters
import android.app.job.JobService
import co.brimevio.plus.datalytics.CollectorExecutor
import co.brimevio.plus.datalytics.component.DatalyticsComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.InternalConfig

/**
 * The collection job: the datalytics component fills its fields
 * ([DatalyticsComponent.injectCollectionTask]), then it collects and sends.
 */
class DatalyticsCollectionTask : JobService() {
    /**
     * Set only by injectCollectionTask; reading either before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var internalConfig: InternalConfig
    lateinit var collectorExecutor: CollectorExecutor

    override fun onStartJob(params: JobParameters?): Boolean {
        // With no component registered, nothing can be injected, so the job ends at once.
        val component = ComponentLocator.find<DatalyticsComponent>() ?: return false
        component.injectCollectionTask(this)
        collectorExecutor.collect()
        // Returning false tells JobScheduler the job is already finished.
        return false
    }

    /**
     * Returning false asks the system not to reschedule a stopped job.
     */
    override fun onStopJob(params: JobParameters?) = false
}
