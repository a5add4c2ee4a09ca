package co.brimevio.plus.datalytics.storage

import co.brimevio.plus.datalytics.CollectorService
import co.brimevio.plus.datalytics.geofence.DataCollectors
import co.brimevio.plus.messaging.PostOffice

/** The module's collection service and location tracker, with the post office they report to. */
class DatalyticsManager(val postOffice: PostOffice, val collectorService: CollectorService, val dataCollectors: DataCollectors)
