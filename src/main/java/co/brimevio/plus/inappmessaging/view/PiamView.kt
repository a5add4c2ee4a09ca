/*
 * Shows an in-app message by loading its image in the background, handing any bitmap to the
 * subclass, then building a content view and scheduling a PopupShowTask to put it on screen.
 * PopupShowTask calls back into bindListeners, which wires the body tap, the close view and each
 * button to session reporting, message actions and dismiss. The displayed flag is shared with
 * PopupShowTask and dismiss.
 */
package co.brimevio.plus.inappmessaging.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import co.brimevio.plus.inappmessaging.PiamClosedTask
import co.brimevio.plus.inappmessaging.action.FallbackAction
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage
import co.brimevio.plus.inappmessaging.messages.upstream.InAppActionMessage
import co.brimevio.plus.inappmessaging.storage.InAppMessageParams
import co.brimevio.plus.inappmessaging.storage.MoshiContext
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.utils.FileDownloader
import co.brimevio.plus.utils.log.DefaultLogger
import co.brimevio.plus.utils.rx.subscribeBy
import io.reactivex.Observable
import javax.inject.Inject

/**
 * PiamView is a displayer that shows the message in a popup window after loading its image.
 * It links button click listeners to the message button layouts and dismisses the popup
 * when the top level content view is clicked
 */
abstract class PiamView: PiamDisplayer() {
    @Inject
    lateinit var fileDownloader: FileDownloader

    @Inject
    lateinit var moshiContext: MoshiContext

    var displayed = false
    abstract val piamMessage: PiamMessage

    /**
     * This injection fills fileDownloader and moshiContext, which show and the click handlers rely
     * on.
     */
    init {
        val component = ComponentLocator.getComponent(InAppComponent::class.java)
                ?: throw ComponentNotAvailableException("inappmessaging")
        component.inject(this)
    }

    override fun show(activity: Activity?) {
        // A failed download is retried twice, three attempts in all, and a final failure is
        // swapped for an empty stream. Because of this, onComplete runs in every case, so the
        // message is shown even without its image, as it is when imageUrl is missing.
        val bitmapDownloader = Observable.create(BitmapDownloader(
                this, piamMessage.imageUrl ?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.main())
                .retry(2)
                .onErrorResumeNext(Observable.empty<Bitmap>())

        // onNext, and so onBitmapLoaded, runs before onComplete, so a downloaded bitmap reaches
        // the subclass before createContentView is called.
        bitmapDownloader
                .subscribeBy(onComplete = {
                    DefaultLogger.d(TAG, "Completed Calling display")
                    if (activity == null) {
                        DefaultLogger.w(TAG, "Not showing Piam since activity is null")
                        // With no activity there is no window to attach to, so the session is told
                        // and nothing is shown.
                        piamInteractionManager.onNoActivityFound(piamMessage)
                    } else {
                        piamInteractionManager.onMessageDisplayed(piamMessage)
                        DefaultLogger.i(TAG, "WindowManager: Displaying a view",
                                "Activity" to activity.localClassName,
                                "Type" to windowConfiguration.type.toString())

                        val popupView = createContentView()
                        val configuration = windowConfiguration
                        Schedulers.onMainThread(PopupShowTask(
                                this, activity, popupView, configuration))
                    }
                }, onNext = {
                    DefaultLogger.d(TAG, "Bitmap received")
                    onBitmapLoaded(it)
                })
    }

    override fun isDisplayed(): Boolean = displayed

    override fun dismiss() {
        piamPopupView.dismiss()
        displayed = false
    }

    /**
     * Must run after popup.contentView is set, as PopupShowTask does; with no content view nothing
     * is bound.
     */
    fun bindListeners(popup: MessagePopupWindow, piamMessage: PiamMessage) {
        popup.contentView?.apply {
            // A tap on the body reports CLICKED with no button index, unlike ButtonClickListener,
            // and schedules PiamClosedTask; test messages skip both but still run the action.
            this.setOnClickListener {
                val session = piamInteractionManager
                if (piamMessage.messageId != "testMessage") {
                    Schedulers.onMainThread(PiamClosedTask(session, piamMessage))
                    session.postOffice.send(
                                    InAppActionMessage(
                                            piamMessage.messageId,
                                            InAppActionMessage.ResponseAction.CLICKED))
                } else {
                    DefaultLogger.i(TAG, "Test message Clicked. Ignoring data logging.")
                }

                // Run the action
                val action = piamMessage.action
                if (action is FallbackAction) {
                    DefaultLogger.e(TAG, "In app message action is invalid")
                    // Leaving here skips dismiss, so an invalid message action keeps the popup
                    // open.
                    return@setOnClickListener
                }

                action.onMessage(InAppMessageParams(
                        piamMessage,
                        moshiContext.context,
                        moshiContext.moshi))
                dismiss()
            }
            findViewWithTag<View>("piam_close")?.apply {
                this.setOnClickListener {
                    // The close view reports a dismissal and runs no message action.
                    piamInteractionManager.onMessageDismissed(piamMessage)
                    dismiss()
                }
            }
            // Buttons bind by position to views tagged btn_0, btn_1 and so on; a button with no
            // matching tagged view gets no listener.
            for ((index, button) in piamMessage.buttons.withIndex()) {
                findViewWithTag<View>("btn_$index")?.setOnClickListener(ButtonClickListener(
                        index, button, this, this@PiamView, piamMessage))
            }
        }
    }

    abstract fun onBitmapLoaded(bitmap: Bitmap)
}
