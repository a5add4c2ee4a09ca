/*
 * Sends one snapshot of device data to the post office per collect call. The reporter's output is
 * evaluated first and the collector's second. The two are joined with plus, and the combined map
 * becomes the single DeviceDataMessage handed to send.
 */
package co.brimevio.plus.datalytics

import co.brimevio.plus.datalytics.factory.DatalyticsStorage
import co.brimevio.plus.datalytics.factory.DeviceCollector
import co.brimevio.plus.datalytics.factory.DeviceInfoHolder
import co.brimevio.plus.datalytics.factory.DeviceReporter
import co.brimevio.plus.datalytics.factory.EventHandler
import co.brimevio.plus.datalytics.factory.ReportSender
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.utils.Config

/** Runs the collectors and sends what they collect upstream, as one [DeviceDataMessage]. */
class CollectorExecutor(
        val postOffice: PostOffice,
        val storage: DatalyticsStorage,
        val deviceCollector: DeviceCollector,
        val deviceInfoHolder: DeviceInfoHolder,
        val eventHandler: EventHandler,
        val deviceReporter: DeviceReporter,
        val reportSender: ReportSender,
        val config: Config
) {
    fun collect() {
        // An exception from report or collect propagates and nothing is sent.
        postOffice.send(DeviceDataMessage(deviceReporter.report() + deviceCollector.collect()))
    }
}
