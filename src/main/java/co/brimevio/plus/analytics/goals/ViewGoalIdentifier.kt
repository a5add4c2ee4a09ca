/*
 * Abstract pairing of a view id with its fragment container id.
 */
package co.brimevio.plus.analytics.goals

abstract class ViewGoalIdentifier {
    abstract val viewId: String
    abstract val fragmentContainerId: String
}
