package co.brimevio.plus.datalytics.factory

import co.brimevio.plus.utils.BuildInfo

/** Holds the device's build info for the collectors. */
class DeviceInfoHolder(val buildInfo: BuildInfo)
