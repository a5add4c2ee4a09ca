package co.brimevio.plus.factory

/**
 * Describes a module by name, its initializer class name and the names it depends on.
 */
class ModuleInfo (
    val name: String,
    val initializerClass: String,
    val dependencies: List<String> = listOf()
)
