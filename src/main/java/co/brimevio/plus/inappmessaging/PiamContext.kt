/*
 * Holds, as one object, the event sources, message store and settings that message selection
 * reads; EventMessageMapper and PiamEventFilter take it as their hub.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.lifecycle.AnalyticsEventSource
import co.brimevio.plus.inappmessaging.lifecycle.ForegroundEventRelay
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay

class PiamContext(
    val analyticsEventsTrigger: AnalyticsEventSource,
    val piamMessageStore: InAppStorage,
    val programmaticEventsTrigger: ProgrammaticEventRelay,
    val piamSettings: InAppPreferences,
    val foregroundEventTrigger: ForegroundEventRelay
)
