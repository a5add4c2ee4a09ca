package co.brimevio.plus.internal

import co.brimevio.plus.utils.log.DefaultLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's registry. Each module registers its components here when it starts, and the others
 * find them by the type they were registered under, or by a type the registered instance
 * implements. A lookup that finds nothing returns null; callers turn that into
 * [ComponentNotAvailableException].
 */
object ComponentLocator {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    /** The debug command handlers registered by the modules. */
    val services: MutableList<DebugCommandHandler> = CopyOnWriteArrayList()

    fun <T : Any> register(module: String, type: Class<T>, instance: T) {
        components[type] = instance
        DefaultLogger.trace("Initialization", "Component registered", "Module" to module, "Type" to type.simpleName)
    }

    fun <T> get(type: Class<T>): T? =
            type.cast(components[type] ?: components.values.firstOrNull { type.isInstance(it) })

    fun <T> getComponent(type: Class<T>): T? = get(type)

    inline fun <reified T> find(): T? = get(T::class.java)

    fun registerService(service: DebugCommandHandler) {
        services.add(service)
    }

    /** Makes an instance a module hands out findable by its own class. */
    fun inject(injectable: Injectable) {
        components[injectable.javaClass] = injectable
    }
}
