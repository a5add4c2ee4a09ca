package co.brimevio.plus.datalytics

import co.brimevio.plus.internal.InternalConfig

/** The collection's executor and scheduler, with the internal config, as one service. */
class CollectorService(val executor: CollectorExecutor, val scheduler: DatalyticsScheduler, val internalConfig: InternalConfig)
