/*
 * Dismisses the builder's current view, then clears the tracker's displayer reference.
 */
package co.brimevio.plus.inappmessaging

class DismissPiamsTask(private val builder: PiamBuilder) : () -> Unit {
    override fun invoke() {
        builder.currentView?.dismiss()
        builder.displayManager.piamDisplayer = null
    }
}
