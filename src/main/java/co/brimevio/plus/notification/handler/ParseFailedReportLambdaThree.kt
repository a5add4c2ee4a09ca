package co.brimevio.plus.notification.handler

import co.brimevio.plus.notification.NotificationStatus

/**
 * Third identical parse-failure reporter; it also fails on a missing "message_id".
 */
class ParseFailedReportLambdaThree(val dependencies: NotificationDependencies)
    : (Map<String, Any?>) -> Unit {

    override fun invoke(map: Map<String, Any?>) {
        dependencies.notificationStatusReporter
                .report(map["message_id"] as String, NotificationStatus.PARSE_FAILED)
    }

}
