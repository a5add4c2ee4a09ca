/*
 * Base for in-app message displayers. Construction pulls the session, popup window and context
 * from the InAppComponent, and subclasses supply the content view, window settings, show and
 * dismiss.
 */
package co.brimevio.plus.inappmessaging.view

import android.app.Activity
import android.content.Context
import android.view.View
import co.brimevio.plus.inappmessaging.InAppSession
import co.brimevio.plus.inappmessaging.component.InAppComponent
import co.brimevio.plus.internal.ComponentLocator
import co.brimevio.plus.internal.ComponentNotAvailableException
import javax.inject.Inject

internal const val TAG = "InAppMessaging"

abstract class PiamDisplayer {
    @Inject
    lateinit var piamInteractionManager: InAppSession

    @Inject
    lateinit var piamPopupView: MessagePopupWindow

    @Inject
    lateinit var context: Context

    init {
        // Throws if the in-app messaging component is not registered, so a displayer cannot exist
        // with unset lateinit fields.
        val component = ComponentLocator.getComponent(InAppComponent::class.java)
                ?: throw ComponentNotAvailableException("inappmessaging")
        component.inject(this)
    }

    abstract fun show(activity: Activity?)

    abstract fun isDisplayed(): Boolean

    abstract fun createContentView(): View

    abstract val windowConfiguration: PiamWindowConfiguration

    abstract fun dismiss()
}
