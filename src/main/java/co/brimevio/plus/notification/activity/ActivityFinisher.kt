/*
 * Runnable that, when run, finishes the activity reached through owner.parent.
 */
package co.brimevio.plus.notification.activity

class ActivityFinisher(val owner: ActivityOwner) : Runnable {
    override fun run() = owner.parent.activity.finish()
}
