package co.brimevio.plus.datalytics.factory

import android.content.Context
import co.brimevio.plus.AppInfo
import co.brimevio.plus.utils.ActivityTracker
import co.brimevio.plus.utils.NetworkMonitor

/** What a report is sent with: the app, its activities and the network. */
class ReportSender(val context: Context, val activityTracker: ActivityTracker, val networkMonitor: NetworkMonitor, val appInfo: AppInfo)
