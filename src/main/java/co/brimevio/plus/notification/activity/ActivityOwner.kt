package co.brimevio.plus.notification.activity

import android.app.Activity

/** What an ActivityFinisher finishes: the activity of its owner's parent. */
class ActivityOwner(val parent: Parent) {
    class Parent(val activity: Activity)
}
