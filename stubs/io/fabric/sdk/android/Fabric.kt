// Stand-in for Fabric (not served here): starting the kits only logs them.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

abstract class Kit

object Fabric {
    fun with(context: Context, vararg kits: Kit) {
        Log.i("Fabric", "started for ${context.packageName} with ${kits.joinToString { it.javaClass.simpleName }}")
    }
}
