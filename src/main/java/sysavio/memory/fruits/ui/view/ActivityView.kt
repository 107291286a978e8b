/*
 * Holds its activity only weakly, so both getters return null once that activity has been
 * garbage-collected.
 */
package sysavio.memory.fruits.ui.view

import android.app.Activity
import android.app.FragmentManager
import java.lang.ref.WeakReference

open class ActivityView(activity: Activity) {

    private val activityRef : WeakReference<Activity> = WeakReference(activity)
    val activity : Activity? get() = activityRef.get()
    val fragmentManager : FragmentManager? get() = activity?.fragmentManager

}
