/*
 * Reports PARSE_FAILED for the map's message_id; if that entry is missing or not a String, the
 * cast throws and nothing is reported.
 */
package co.brimevio.plus.notification.handler

import co.brimevio.plus.notification.NotificationStatus

class ParseFailedReportHandler(val dependencies: NotificationDependencies)
    : (Map<String, Any?>) -> Unit {

    override fun invoke(map: Map<String, Any?>) {
        dependencies.notificationStatusReporter
                .report(map["message_id"] as String, NotificationStatus.PARSE_FAILED)
    }

}
