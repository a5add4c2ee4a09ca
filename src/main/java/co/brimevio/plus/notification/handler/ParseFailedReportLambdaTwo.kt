package co.brimevio.plus.notification.handler

import co.brimevio.plus.notification.NotificationStatus

/**
 * Same parse-failure report as the other variants; the cast throws when "message_id" is absent or
 * not a string.
 */
class ParseFailedReportLambdaTwo(val dependencies: NotificationDependencies)
    : (Map<String, Any?>) -> Unit {

    override fun invoke(map: Map<String, Any?>) {
        dependencies.notificationStatusReporter
                .report(map["message_id"] as String, NotificationStatus.PARSE_FAILED)
    }

}
