/*
 * Popup width, height and gravity used by PopupShowTask, plus the message type.
 */
package co.brimevio.plus.inappmessaging.view

import co.brimevio.plus.inappmessaging.messages.downstream.PiamType

data class PiamWindowConfiguration(
        val type: PiamType,
        val width: Int,
        val height: Int,
        val gravity: Int)
