/*
 * Feeds downstream parcels to the core through core.receive and checks how its handlers answer. It
 * checks what they send through a TestCourier, change in the courier's registration state and
 * topics, or write to internal config. Upstream parcels are taken with courier.next and turned
 * into a map by core.json, and the messages sit under their type key. The debug command test
 * registers a handler service with ComponentLocator and sees it called with the command's input.
 */
package co.brimevio.plus.handlers

import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.DebugCommandHandler
import co.brimevio.plus.internal.DebugInput
import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.json
import co.brimevio.plus.messages.upstream.CheckHiddenAppUpstreamMessage
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.receive
import co.brimevio.plus.startWithCourier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreHandlersTest {
    @Test
    fun registersANewRegistrationUpstreamAndTheResponseMarksItSynced() {
        val (core, courier) = startWithCourier()
        // Pushing NEW_REGISTRATION into the courier's relay makes the core send a registration
        // with that reason.
        courier.state.accept(RegistrationState.NEW_REGISTRATION)

        // The parcel's "10" key holds a list, and it has exactly one registration.
        val registration = (core.json(courier.next())["10"] as List<*>).single() as Map<*, *>
        assertEquals("new_registration", registration["reason"])
        assertEquals("ir.nordetra.abreto", (registration["app"] as Map<*, *>)["package"])
        assertEquals("ad-id", (registration["user"] as Map<*, *>)["ad_id"])
        assertTrue((registration["device"] as Map<*, *>).containsKey("model"))
        // The send moved the courier to syncing, but the core does not count itself registered
        // until the server answers.
        assertEquals(RegistrationState.REGISTRATION_SYNCING, courier.registrationState)
        assertFalse(core.registrationManager.isRegistered)

        // A response under the same key with a successful result moves the courier to synced and
        // marks the core registered.
        core.receive("""{"message_id":"r1","10":{"result":"SUCCESSFUL_REGISTRATION"}}""")
        assertEquals(RegistrationState.REGISTRATION_SYNCED, courier.registrationState)
        assertTrue(core.registrationManager.isRegistered)
    }

    @Test
    fun updatesTheConfigAndTheCouriersTopics() {
        val (core, courier) = startWithCourier()
        // One parcel carries two messages. Both are handled: config values go to internalConfig
        // and topic changes go to the courier.
        core.receive("""{"message_id":"c1","11":{"config":{"session_end_threshold":30000,"sentry_enabled":true}},
            "12":{"subscribe":["news"],"unsubscribe":["old"]}}""")
        assertEquals(30000L, core.internalConfig.getLong("session_end_threshold", -1L))
        assertTrue(core.internalConfig.getBoolean("sentry_enabled", false))
        // The courier records subscribes as "+" and unsubscribes as "-", in the order the parcel
        // lists them.
        assertEquals(listOf("+news", "-old"), courier.topics)
    }

    @Test
    fun runsDebugCommandsThroughTheRegisteredServicesAndRegistersAgainWhenAsked() {
        val (core, courier) = startWithCourier()
        val answers = mutableListOf<String>()
        ComponentLocator.registerService(object : DebugCommandHandler {
            // Claims only "echo_input". DebugInput.prompt resolves from the command's input map,
            // keyed by the prompt title "Trigger event".
            override fun handleCommand(commandId: String, input: KeyValueStore) = (commandId == "echo_input").also {
                if (it) (input as DebugInput).prompt("Trigger event", "Enter event name").subscribe { event -> answers += event }
            }
        })
        core.receive("""{"message_id":"d1","13":{"command":"echo_input","input":{"Trigger event":"opened"}}}""")
        // The answer is already there when receive returns, so the command runs synchronously.
        assertEquals(listOf("opened"), answers)

        // An empty body under "14" makes the core send a new registration, whose reason is
        // "t23_cmd".
        core.receive("""{"message_id":"d2","14":{}}""")
        assertEquals("t23_cmd", ((core.json(courier.next())["10"] as List<*>).single() as Map<*, *>)["reason"])
    }

    @Test
    fun answersWhetherTheAppIsHidden() {
        val (core, _) = startWithCourier()
        core.receive("""{"message_id":"h1","29":{}}""")
        // The cast fails on any other message type, so the store must hold exactly one hidden-app
        // answer, and it says false.
        assertEquals(listOf(false), core.messageStore.all().map { (it as CheckHiddenAppUpstreamMessage).isHidden })
    }
}
