package co.brimevio.plus.inappmessaging.view

/**
 * Base for popups, adding a dismiss that closes the window and marks it hidden.
 */
abstract class PopupBase : PiamDisplayer() {
    override fun dismiss() {
        piamPopupView.dismiss()
        // Assumes the popup is an HtmlPopup
        (this as HtmlPopup).hidden = true
    }
}
