package co.brimevio.plus.internal

/**
 * Thrown where a component that should have been registered in [ComponentLocator] is missing.
 */
class ComponentNotAvailableException(module: String) : Exception("Brimevio $module component is not available")
