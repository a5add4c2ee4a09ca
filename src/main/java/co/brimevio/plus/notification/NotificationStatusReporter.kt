/*
 * Sends what became of a notification upstream: report wraps the message id, one of four statuses
 * and an optional button id in a NotificationStatusMessage and hands it to the PostOffice. The
 * factory builds a new reporter from its two providers on each get().
 */
package co.brimevio.plus.notification

import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.messages.upstream.NotificationStatusMessage
import com.squareup.moshi.Json
import dagger.internal.Factory
import javax.inject.Provider

enum class NotificationStatus {
    @Json(name = "published") PUBLISHED,
    @Json(name = "clicked") CLICKED,
    @Json(name = "failed") FAILED,
    @Json(name = "parse_failed") PARSE_FAILED
}

/** Reports upstream what became of a notification. */
class NotificationStatusReporter(private val postOffice: PostOffice, store: NotificationStore) {
    /**
     * buttonId defaults to null for reports not tied to a button; the call returns whatever
     * PostOffice.send returns.
     */
    fun report(messageId: String, status: NotificationStatus, buttonId: Int? = null) =
            postOffice.send(NotificationStatusMessage(messageId, status, buttonId))
}

class NotificationStatusReporterFactory(private val postOffice: Provider<PostOffice>, private val store: Provider<NotificationStore>)
    : Factory<NotificationStatusReporter> {
    override fun get() = NotificationStatusReporter(postOffice.get(), store.get())
}
