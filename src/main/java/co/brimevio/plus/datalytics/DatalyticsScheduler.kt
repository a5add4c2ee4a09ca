package co.brimevio.plus.datalytics

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import co.brimevio.plus.datalytics.tasks.DatalyticsCollectionTask
import co.brimevio.plus.internal.InternalConfig
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic collection job ([DatalyticsCollectionTask]) at the interval the server set.
 * Scheduling again replaces the pending job.
 */
class DatalyticsScheduler(private val internalConfig: InternalConfig, private val jobScheduler: JobScheduler) {

    fun scheduleCollection(context: Context) {
        val interval = internalConfig.getLong(COLLECTION_INTERVAL, TimeUnit.DAYS.toMillis(1))
        jobScheduler.schedule(JobInfo.Builder(COLLECTION_JOB_ID, ComponentName(context, DatalyticsCollectionTask::class.java))
                .setPeriodic(interval)
                .build())
    }

    companion object {
        const val COLLECTION_JOB_ID = 0x0da7a
        /** The interval between collections in milliseconds, an internal config key. */
        const val COLLECTION_INTERVAL = "datalytics_collection_interval"
    }
}
