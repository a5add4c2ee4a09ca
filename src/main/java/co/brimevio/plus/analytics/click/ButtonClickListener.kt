/*
 * Adapts a Kotlin lambda to Android's View.OnClickListener, ignoring the clicked view.
 */
package co.brimevio.plus.analytics.click

import android.view.View

internal class ButtonClickListener(private val buttonOnClick: () -> Unit): View.OnClickListener {

    override fun onClick(v: View?) {
        buttonOnClick()
    }
}
