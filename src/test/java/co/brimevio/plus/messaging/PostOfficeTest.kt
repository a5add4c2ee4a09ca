/*
 * Drives the post office against a test courier. Messages are batched into a parcel stamped with
 * the parcel's message_id and the token, and they stay in the message store until the courier's
 * acknowledgement of that parcel id removes them. A failed parcel keeps its messages for the next
 * one, and a parcel the courier rejects as too big is split in halves. A single message that is
 * still too big is dropped. Incoming parcels are dispatched by numeric type key to the handlers
 * registered for that type.
 */
package co.brimevio.plus.messaging

import co.brimevio.plus.json
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage
import co.brimevio.plus.receive
import co.brimevio.plus.startWithCourier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class PostOfficeTest {
    @Test
    fun sendsByPriorityStampedAndStoresUntilTheCourierAcks() {
        val (core, courier) = startWithCourier()
        core.postOffice.send(CheckHiddenAppUpstreamMessage(true))
        core.postOffice.post(CheckHiddenAppUpstreamMessage(false), MessagePriority.IMMEDIATE)

        val parcel = courier.next()
        val json = core.json(parcel)
        assertEquals(parcel.id, json["message_id"])
        assertEquals("test-token", json["token"])
        // Both messages travel under type key "29" as one list, in the order they were handed
        // over, the send before the IMMEDIATE post.
        assertEquals(listOf(mapOf("hidden_app" to true), mapOf("hidden_app" to false)), json["29"])
        // A fresh MessageStore over the same config and context sees both entries, so the messages
        // are kept in storage and not only in the post office's memory.
        assertEquals(2, MessageStore(core.jsonProvider, core.internalConfig, core.context).all().size)

        // The acknowledgement of the parcel id is what clears the stored messages; until it
        // arrives they remain for a retry.
        core.postOffice.onParcelAcked(parcel.id, "test")
        assertTrue(core.messageStore.all().isEmpty())
    }

    @Test
    fun keepsAFailedParcelSplitsOneTooBigAndDropsASingleMessageTooBig() {
        val (core, courier) = startWithCourier()
        // While the courier fails, the parcel is still handed over once, but its message stays
        // stored for the following parcel.
        courier.failWith = { IOException("offline") }
        core.postOffice.post(CheckHiddenAppUpstreamMessage(false), MessagePriority.IMMEDIATE)
        assertEquals(1, courier.next().messages.size)

        // The big message and the one that failed go together, then each alone.
        courier.failWith = { parcel ->
            if (parcel.messages.any { (it as CheckHiddenAppUpstreamMessage).isHidden }) ParcelTooBigException("too big", null) else null
        }
        core.postOffice.post(CheckHiddenAppUpstreamMessage(true), MessagePriority.IMMEDIATE)
        // The new message goes out together with the one kept from the failed attempt, and the
        // courier rejects any parcel that holds the hidden one.
        assertEquals(2, courier.next().messages.size)
        // After the rejection the pair is split into two parcels of one message each.
        val halves = listOf(courier.next(), courier.next())
        assertEquals(listOf(1, 1), halves.map { it.messages.size })

        // Only the half without the hidden message is acknowledged, yet the store ends up empty,
        // so the hidden message, too big on its own, was dropped.
        core.postOffice.onParcelAcked(halves.single { !(it.messages[0] as CheckHiddenAppUpstreamMessage).isHidden }.id, "test")
        assertTrue(core.messageStore.all().isEmpty())
    }

    @Test
    fun handsReceivedMessagesToTheHandlersOfTheirTypeAndUnreadableOnesToTheFailureHandler() {
        val (core, _) = startWithCourier()
        val texts = mutableListOf<String>()
        val failures = mutableListOf<Map<String, Any?>>()
        // Type 99's parser casts "text" to String. An item whose text is another type fails that
        // cast, and its raw map goes to the failure handler.
        core.postOffice.registerHandlerWithFailure(MapMessageType(99) { it["text"] as String }, { texts += it }, { failures += it })

        // Key 98 has no registered handler. Under 99 the first item is parsed, and the second,
        // whose text is a number, reaches the failure handler with its own message_id.
        core.receive("""{"message_id":"p1","courier":"brimevio","98":{"text":"other"},"99":[{"text":"hi"},{"message_id":"m2","text":5}]}""")
        assertEquals(listOf("hi"), texts)
        assertEquals(listOf("m2"), failures.map { it["message_id"] })
        // A parcel without a top-level message_id is rejected as a whole with ParcelParseException
        // before any handler runs.
        assertThrows(ParcelParseException::class.java) { core.receive("""{"99":{"text":"no id"}}""") }
    }
}
