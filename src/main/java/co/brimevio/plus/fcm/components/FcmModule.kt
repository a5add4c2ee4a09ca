/*
 * Declares an empty class with no members or constructor parameters.
 */
package co.brimevio.plus.fcm.components

class FcmModule
