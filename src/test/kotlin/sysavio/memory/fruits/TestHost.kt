package sysavio.memory.fruits

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Starts the activity that the manifest names as launcher, the way Android resolves it. */
fun launchFromManifest(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
    val activityClass = Class.forName(info.name).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(activityClass, launcher.setClassName(app, info.name)).setup()
}
