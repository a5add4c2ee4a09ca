package co.brimevio.plus.datalytics.inject

import co.brimevio.plus.internal.InternalConfig
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.utils.HttpUtils

/** Tracks the module's data with the JSON provider, HTTP utilities and internal config. */
class DataTracker(val jsonProvider: JsonProvider, val httpUtils: HttpUtils, val internalConfig: InternalConfig)
