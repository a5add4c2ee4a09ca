package co.brimevio.plus.datalytics.factory

import android.content.SharedPreferences
import co.brimevio.plus.utils.DeviceInfo

/** Where the module keeps its data on the device. */
class DatalyticsStorage(val deviceInfo: DeviceInfo, val preferences: SharedPreferences)
