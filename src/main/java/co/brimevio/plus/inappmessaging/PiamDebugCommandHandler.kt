/*
 * Runs debug commands for in-app messaging: showing a sample message of each display type,
 * dismissing the shown view, firing a programmatic event, storing a pasted JSON message, and
 * printing or cancelling stored messages. Each show command copies the one sample message, changes
 * its type and adds an image, buttons or HTML, then passes it straight to PiamBuilder, so the
 * store and PiamEventFilter play no part. Commands that need input open an asynchronous prompt and
 * act only in its success callback, after handleCommand has already returned.
 */
package co.brimevio.plus.inappmessaging

import co.brimevio.plus.inappmessaging.action.DismissAction
import co.brimevio.plus.inappmessaging.action.UrlAction
import co.brimevio.plus.inappmessaging.lifecycle.ProgrammaticEventRelay
import co.brimevio.plus.inappmessaging.messages.downstream.CancelPiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamButton
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessageJsonAdapter
import co.brimevio.plus.inappmessaging.messages.downstream.Text
import co.brimevio.plus.internal.DebugInput
import co.brimevio.plus.internal.KeyValueStore
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.DebugCommandHandler
import co.brimevio.plus.inappmessaging.config.ActivityTracker
import co.brimevio.plus.inappmessaging.messages.downstream.PiamType
import co.brimevio.plus.inappmessaging.messages.downstream.TextDirection
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.log.Logger
import co.brimevio.plus.utils.rx.subscribeSafe
import co.brimevio.plus.internal.Schedulers

/**
 * Handles debug commands for in-app messages. A recognised command id returns true after its
 * action starts, and any other id returns false so another handler can take it.
 */
class PiamDebugCommandHandler internal constructor(
    private val piamBuilder: PiamBuilder,
    private val moshi: JsonProvider,
    private val piamMessageStore: InAppStorage,
    private val piamController: PiamController,
    private val piamDisplayManager: ActivityTracker,
    private val programmaticEventsTrigger: ProgrammaticEventRelay
) : DebugCommandHandler {

    /**
     * Base for every show command: id testMessage, top banner type, a title and a left-aligned
     * body. Branches change copies, not this instance.
     */
    private val testMessage = PiamMessage("testMessage", PiamType.TOP_BANNER,
            Text("Test InAppMessage"),
            Text("Thank you for using PIAM :). " +
                    "Lorem ipsum and ipsum lorem and things like that.",
                    direction = TextDirection.LEFT))

    /**
     * Every listed id returns true once its work is started, even when a show is skipped for lack
     * of an activity or a prompt is still open; only ids reaching else return false.
     */
    override fun handleCommand(commandId: String, input: KeyValueStore): Boolean {
        when (commandId) {
            "dismiss_piams" -> Schedulers.runTask(DismissPiamsTask(piamBuilder))
            "show_top_banner_image" -> {
                // showMessage alone would skip show() with no activity but would still set the
                // tracker's displayer and the builder's current view; checking here leaves both
                // untouched and logs instead.
                if (piamDisplayManager.currentActivity != null) {
                    // This is the only banner command that adds an image; the title and body come
                    // from the sample.
                    piamBuilder.showMessage(testMessage.copy(
                        type = PiamType.TOP_BANNER,
                        imageUrl = "https://interactive-examples.mdn.mozilla.net/media/examples/grapefruit-slice-332-332.jpg"
                    ))
                } else {
                    // Logged at info level, whereas the bottom banner and modal branches log this
                    // case as a warning.
                    Logger.info("InAppMessaging", "Activity is null")
                }
            }
            "show_top_banner" -> {
                if (piamDisplayManager.currentActivity != null) {
                    // Setting TOP_BANNER again yields a copy equal in content to the sample
                    // itself.
                    piamBuilder.showMessage(testMessage.copy(type = PiamType.TOP_BANNER))
                } else {
                    Logger.info("InAppMessaging", "Activity is null")
                }
            }
            "show_bottom_banner" -> {
                if (piamDisplayManager.currentActivity != null) {
                    // BOTTOM_BANNER maps to BannerView in PiamBuilder, the same view class as the
                    // top banner.
                    piamBuilder.showMessage(testMessage.copy(type = PiamType.BOTTOM_BANNER))
                } else {
                    Logger.warn("InAppMessaging", "Activity is null. Piam is not shown")
                }
            }
            "show_full_modal" -> {
                if (piamDisplayManager.currentActivity != null) {
                    // Full-screen modal with the sample image and two DismissAction buttons that
                    // differ only in label, colours and text size, 12 against 15.
                    piamBuilder.showMessage(testMessage.copy(
                        type = PiamType.FULL_SCREEN_MODAL,
                        imageUrl = "https://interactive-examples.mdn.mozilla.net/media/examples/grapefruit-slice-332-332.jpg",
                        buttons = listOf(
                            PiamButton(action = DismissAction(), text = "Ok", textColor = "#FFFFFF", backgroundColor = "#000000", textSize = 12),
                            PiamButton(action = DismissAction(), text = "Cancel", textColor = "#000000", backgroundColor = "#FFFFFF", textSize = 15)
                        )))
                } else {
                    // Same warning as the bottom banner branch; the modal is not kept for a later
                    // activity.
                    Logger.warn("InAppMessaging", "Activity is null. Piam is not shown")
                }
            }
            "show_full_html" -> {
                // This branch has no else, so with no activity nothing is shown and nothing is
                // logged.
                if (piamDisplayManager.currentActivity != null) {
                    // FULL_SCREEN_HTML makes PiamBuilder build an HtmlPopup; the page is a fixed
                    // document with a bordered three-row table, and no image or buttons are set.
                    piamBuilder.showMessage(testMessage.copy(type = PiamType.FULL_SCREEN_HTML,
                            html = "<!DOCTYPE html>\n" +
                                    "<html>\n" +
                                    "<head>\n" +
                                    "<style>\n" +
                                    "table, th, td {\n" +
                                    "  border: 1px solid black;\n" +
                                    "}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body>\n" +
                                    "\n" +
                                    "<h2>Table With Border</h2>\n" +
                                    "\n" +
                                    "<p>Use the CSS border property to add a border to the table.</p>\n" +
                                    "\n" +
                                    "<table style=\"width:100%\">\n" +
                                    "  <tr>\n" +
                                    "    <th>Firstname</th>\n" +
                                    "    <th>Lastname</th> \n" +
                                    "    <th>Age</th>\n" +
                                    "  </tr>\n" +
                                    "  <tr>\n" +
                                    "    <td>Jill</td>\n" +
                                    "    <td>Smith</td>\n" +
                                    "    <td>50</td>\n" +
                                    "  </tr>\n" +
                                    "  <tr>\n" +
                                    "    <td>Eve</td>\n" +
                                    "    <td>Jackson</td>\n" +
                                    "    <td>94</td>\n" +
                                    "  </tr>\n" +
                                    "  <tr>\n" +
                                    "    <td>John</td>\n" +
                                    "    <td>Doe</td>\n" +
                                    "    <td>80</td>\n" +
                                    "  </tr>\n" +
                                    "</table>\n" +
                                    "\n" +
                                    "</body>\n" +
                                    "</html>\n" +
                                    "\n"))
                }
            }
            "show_center_modal" -> {
                if (piamDisplayManager.currentActivity != null) {
                    // Center modal pairing a UrlAction button with centred text and a
                    // DismissAction button with right-aligned text, so both action kinds can be
                    // tried on one message.
                    piamBuilder.showMessage(testMessage.copy(
                            type = PiamType.CENTER_MODAL,
                            imageUrl = "https://interactive-examples.mdn.mozilla.net/media/examples/grapefruit-slice-332-332.jpg",
                            buttons = listOf(
                                PiamButton(action = UrlAction("https://vendor.example"), textDirection = TextDirection.CENTER, text = "Vendor.example", textColor = "#FFFFFF", backgroundColor = "#000000", textSize = 13),
                                PiamButton(action = DismissAction(), textDirection = TextDirection.RIGHT, text = "Cancel", textColor = "#000000", backgroundColor = "#FFFFFF", textSize = 12)
                            )))
                } else {
                    Logger.warn("InAppMessaging", "Activity is null. Piam is not shown")
                }
            }
            "trigger_event" -> {
                (input as DebugInput).prompt("Trigger event", "Enter event name")
                        .subscribeSafe(onSuccess = { programmaticEventsTrigger.programmaticEventsRelay.accept(it) })
            }
            "piam_message" -> {
                // The pasted JSON is parsed inside runCatching, so malformed input or a failure in
                // storeMessage is logged rather than thrown.
                input.storeString("PiamMessage", "Paste piamMessage", "").subscribeSafe(onSuccess = {
                    runCatching {
                        // A new adapter is built from the provider's Moshi instance on each paste;
                        // a thrown parse error reaches onFailure below, while a null result takes
                        // the warning branch.
                        val message = PiamMessageJsonAdapter(moshi.moshi).fromJson(it)
                        if (message == null) {
                            Logger.warn("Debug", "Invalid message entered. Parsing failed.")
                        } else piamController.storeMessage(message)
                    }.onFailure { DefaultLogger.warn("Debug", "Entered message could not be stored", it) }
                })
            }
            "print_cache" -> Logger.debug("InAppMessaging", "Messages", "All" to piamMessageStore.all())
            "cancel_piam" -> {
                (input as DebugInput).prompt("Cancel PIAM", "Enter messageID")
                        .subscribeSafe(onSuccess = {
                            piamController.cancelMessage(CancelPiamMessage(it))
                        })
            }
            else -> return false
        }
        // Reached by every matched branch, including prompt branches whose answer has not come
        // yet, so true means the command was taken, not that it finished.
        return true
    }
}
