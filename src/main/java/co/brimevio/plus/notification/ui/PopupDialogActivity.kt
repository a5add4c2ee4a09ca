/*
 * Shows a notification's dialog action as an activity. The notification message and the dialog
 * action arrive as two JSON intent extras. The activity fills in the title and text, loads the
 * image off the main thread and adds one button per dialog button. A click on a button runs that
 * button's action with the message and this activity, then posts a finisher that closes the
 * activity. The notification component fills the fields before anything reads them.
 */
package co.brimevio.plus.notification.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.JsonProvider
import co.brimevio.plus.internal.Schedulers
import co.brimevio.plus.messaging.PostOffice
import co.brimevio.plus.notification.R
import co.brimevio.plus.notification.actions.DialogAction
import co.brimevio.plus.notification.activity.ActivityFinisher
import co.brimevio.plus.notification.activity.ActivityOwner
import co.brimevio.plus.notification.adapters.NotificationDependencies
import co.brimevio.plus.notification.adapters.NotificationServices
import co.brimevio.plus.notification.component.NotificationComponent
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.utils.FileDownloader

/** The dialog of a notification's dialog action: its title, text, image and buttons; a button runs its action and closes it. */
class PopupDialogActivity : Activity() {
    /**
     * Set by injectPopupDialog; as lateinit fields they throw if read before injection.
     */
    lateinit var moshi: JsonProvider
    lateinit var notificationServices: NotificationServices
    lateinit var postOffice: PostOffice
    lateinit var fileDownloader: FileDownloader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no notification component registered nothing can be injected, so the activity
        // closes at once, and the return keeps the unset fields from being read.
        val component = ComponentLocator.find<NotificationComponent>() ?: return finish()
        component.injectPopupDialog(this)
        // Both extras must be present and hold valid JSON; a missing extra or a null parse throws
        // at the !!.
        val message = moshi.adapterForClass(NotificationMessage::class.java).fromJson(intent.getStringExtra(EXTRA_MESSAGE)!!)!!
        val dialog = moshi.adapterForClass(DialogAction::class.java).fromJson(intent.getStringExtra(EXTRA_DIALOG)!!)!!
        // The content view must be set before the findViewById calls, or they return null and the
        // !! throws.
        setContentView(R.layout.brimevio_popup_dialog)
        findViewById<TextView>(R.id.brimevio_popup_title)!!.text = dialog.title
        findViewById<TextView>(R.id.brimevio_popup_content)!!.text = dialog.content
        // The image view is only changed once a bitmap has been downloaded; runCatching swallows a
        // failed download and leaves the view untouched.
        dialog.imageUrl?.let { url ->
            val image = findViewById<ImageView>(R.id.brimevio_popup_image)!!
            Schedulers.io().scheduleDirect {
                val bitmap = runCatching { fileDownloader.download(url) }.getOrNull() ?: return@scheduleDirect
                // Views may only be changed on the UI thread, so the bitmap is handed back through
                // runOnUiThread.
                runOnUiThread { image.setImageBitmap(bitmap); image.visibility = View.VISIBLE }
            }
        }
        val buttons = findViewById<LinearLayout>(R.id.brimevio_popup_buttons)!!
        dialog.buttons.forEach { button ->
            buttons.addView(Button(this).apply {
                text = button.text
                // The action runs first; post queues the finisher on the button's view, so the
                // activity closes only after this click handler returns.
                setOnClickListener {
                    // The label is needed because inside apply a bare this is the Button, not the
                    // activity.
                    button.action?.execute(NotificationDependencies(message, this@PopupDialogActivity, moshi))
                    post(ActivityFinisher(ActivityOwner(ActivityOwner.Parent(this@PopupDialogActivity))))
                }
            })
        }
    }

    companion object {
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_DIALOG = "dialog"
    }
}
