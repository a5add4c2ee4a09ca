package co.brimevio.plus.datalytics.factory

import co.brimevio.plus.datalytics.inject.DataTracker
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.DeviceInfo
import co.brimevio.plus.utils.NetworkMonitor

/** The device events the module follows (network, activities), with the tracker they go to. */
class EventHandler(val networkMonitor: NetworkMonitor, val dataTracker: DataTracker, val activityTracker: ActivityTracker, val deviceInfo: DeviceInfo)
