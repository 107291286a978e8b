/*
 * Attaches one click handler to each listed view ID found in the activity's layout.
 */
package sysavio.memory.fruits.extensions

import android.app.Activity
import android.view.View

fun onClick(ids: Array<Int>, activity: Activity, block: (view: View) -> Unit) {
    ids.forEach { id ->
        activity.findViewById<View>(id).setOnClickListener { view ->
            block(view)
        }
    }
}
