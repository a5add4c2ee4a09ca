package co.brimevio.plus.internal

/**
 * Marker interface
 */
interface InternalMarker
