/*
 * An empty class that declares no members and has only the default constructor.
 */
package co.brimevio.plus.hms.component

class HmsModule
