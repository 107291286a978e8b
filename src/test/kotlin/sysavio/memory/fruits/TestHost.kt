package sysavio.memory.fruits

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import sysavio.memory.fruits.ui.activities.MainActivity
import java.time.Duration

/** Starts the activity that the manifest names as launcher, the way Android resolves it. */
fun launchFromManifest(intentExtras: Intent? = null): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
    intentExtras?.extras?.let { launcher.putExtras(it) }
    val activityClass = Class.forName(info.name).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(activityClass, launcher.setClassName(app, info.name)).setup()
}

/** The game screen's intent, with the extras that LevelSelectorPresenter puts. */
fun levelIntent(rows: Int, columns: Int, maxTime: Int): Intent =
    Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("rows", rows).putExtra("columns", columns).putExtra("level_number", 0)
        .putExtra("sub_level_number", 1).putExtra("starting_score", 0).putExtra("max_time", maxTime)

/** Host set-up: Robolectric's MediaPlayer plays only with media info; the list collects what was played. */
fun recordSounds(): MutableList<DataSource> {
    val played = ArrayList<DataSource>()
    ShadowMediaPlayer.setMediaInfoProvider { source -> played.add(source); ShadowMediaPlayer.MediaInfo(200, 0) }
    return played
}

fun sound(rawId: Int): DataSource = DataSource.toDataSource("android.resource://sysavio.memory.fruits/$rawId")

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Lets the game's timer threads run, idling the main looper, until the condition holds. */
fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle(20)
    }
    assertTrue("condition not met in $timeoutMillis ms", condition())
}

fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

/** The board's cards: each a root whose children are the front (face) and the rear (back). */
fun cards(activity: Activity): List<ViewGroup> {
    val board = activity.findViewById<ViewGroup>(R.id.board)
    return (0 until board.childCount).flatMap { row ->
        val rowLayout = board.getChildAt(row) as ViewGroup
        (0 until rowLayout.childCount).map { rowLayout.getChildAt(it) as ViewGroup }
    }
}

fun isFaceUp(card: ViewGroup) = card.getChildAt(0).visibility == View.VISIBLE && card.getChildAt(1).visibility != View.VISIBLE
