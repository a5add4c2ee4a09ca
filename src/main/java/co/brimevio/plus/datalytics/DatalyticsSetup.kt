package co.brimevio.plus.datalytics

import android.content.Context
import co.brimevio.plus.datalytics.factory.DeviceCollector
import co.brimevio.plus.datalytics.factory.DeviceInfoHolder
import co.brimevio.plus.datalytics.factory.DeviceReporter
import co.brimevio.plus.datalytics.factory.EventHandler
import co.brimevio.plus.datalytics.factory.ReportSender
import co.brimevio.plus.datalytics.geofence.DataCollectors
import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.Config

/** The datalytics module's parts together, as the component hands them out. */
class DatalyticsSetup(
        val context: Context,
        val config: Config,
        val internalConfig: InternalConfig,
        val collectorExecutor: CollectorExecutor,
        val jsonProvider: JsonProvider,
        val activityTracker: ActivityTracker,
        val collectorService: CollectorService,
        val deviceCollector: DeviceCollector,
        val deviceInfoHolder: DeviceInfoHolder,
        val deviceReporter: DeviceReporter,
        val eventHandler: EventHandler,
        val reportSender: ReportSender,
        val dataCollectors: DataCollectors,
        val scheduler: DatalyticsScheduler
)
