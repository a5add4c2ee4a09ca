/*
 * Holds the post office and the message controller that the handler classes are built with.
 */
package co.brimevio.plus.inappmessaging.handler

import co.brimevio.plus.inappmessaging.PiamController
import co.brimevio.plus.messaging.PostOffice

class HandlerDependencies(
    val postOffice: PostOffice,
    val piamController: PiamController
)
