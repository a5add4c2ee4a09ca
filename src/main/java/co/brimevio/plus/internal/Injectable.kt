package co.brimevio.plus.internal

/**
 * Marks what a module hands to [ComponentLocator]: its components and the instances it injects.
 */
interface Injectable
