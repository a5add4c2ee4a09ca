package co.brimevio.plus.handlers

/** The core's handlers take their dependencies under this name, the component under the other two. */
typealias MessageHandlers = co.brimevio.plus.handler.CoreMessageHandler
typealias HandlersHelper = co.brimevio.plus.handler.CoreMessageHandler
