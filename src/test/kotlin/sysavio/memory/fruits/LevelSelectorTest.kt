/*
 * Drives the launcher screen through real clicks and checks the intents they start. It covers each
 * difficulty's board size and time, the pack title read from the launch intent, and the accent on
 * the more button shown only on the first launch. It also covers the rate button's store link with
 * its web fallback, toast formatting, and the packs screen. Every test pauses its controller at
 * the end.
 */
package sysavio.memory.fruits

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import me.toptas.fancyshowcase.FancyShowCaseView
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity
import sysavio.memory.fruits.ui.activities.MainActivity
import sysavio.memory.fruits.ui.activities.PacksPurchaseActivity
import sysavio.memory.fruits.ui.view.LevelSelectorView
import sysavio.memory.fruits.utils.SharedPreferencesUtils

@RunWith(RobolectricTestRunner::class)
class LevelSelectorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eachLevelButtonStartsItsBoardAndTime() {
        val controller = launchFromManifest()
        val activity = controller.get()
        // Each step up adds one row, one column and 20 seconds, from 3 by 2 with 120 up to 6 by 5
        // with 180.
        val levels = listOf(R.id.easyBtn to listOf(3, 2, 120), R.id.normalBtn to listOf(4, 3, 140),
                R.id.hardBtn to listOf(5, 4, 160), R.id.veryHardBtn to listOf(6, 5, 180))
        for ((level, button) in levels.withIndex()) {
            activity.findViewById<View>(button.first).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component?.className)
            // The button's index is the level number, and every level starts at sub-level 1 with
            // score 0; -1 would mean a missing extra.
            assertEquals(button.second + listOf(level, 1, 0),
                    listOf("rows", "columns", "max_time", "level_number", "sub_level_number", "starting_score").map { started.getIntExtra(it, -1) })
        }
        controller.pause()
    }

    @Test
    fun showsThePackTitleThatThePacksScreenPasses() {
        // launchFromManifest copies only this intent's extras onto the launcher intent.
        val controller = launchFromManifest(Intent().putExtra("game_title", "Memory Cars"))
        assertEquals("Memory Cars", text(controller.get(), R.id.game_title))
        controller.pause()
    }

    @Test
    fun theMoreButtonAccentShowsOnlyOnTheFirstLaunch() {
        // Launches a fresh selector each time and looks for a FancyShowCaseView among the decor
        // view's direct children.
        fun showsAccent(): Boolean {
            val controller = launchFromManifest()
            val decor = controller.get().window.decorView as ViewGroup
            controller.pause()
            return (0 until decor.childCount).any { decor.getChildAt(it) is FancyShowCaseView }
        }
        assertTrue(showsAccent())
        // The first launch stores false under this key. A key never stored reads true, so the
        // accent shows only before that.
        assertFalse(SharedPreferencesUtils.getPreferenceBoolean(app, "MORE_GAMES_ACCENT_SHOWN"))
        assertFalse(showsAccent())
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheWebPage() {
        val controller = launchFromManifest()
        val activity = controller.get()
        activity.findViewById<View>(R.id.rateBtn).performClick()
        // By default the shadow does not check that any activity resolves, so the market link is
        // started as it is.
        assertEquals("market://details?id=sysavio.memory.fruits", shadowOf(activity).nextStartedActivity.dataString)

        val web = "http://play.google.com/store/apps/details?id=sysavio.memory.fruits"
        // With checking on and only a browser able to view the web URL, the market link cannot
        // resolve, and the screen falls back to the web page.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        activity.findViewById<View>(R.id.rateBtn).performClick()
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)
        controller.pause()
    }

    @Test
    fun aToastWithOneNumberFormatsIt() {
        val controller = launchFromManifest()
        // A view is built on the running activity just to call showToast with one format argument.
        LevelSelectorView(controller.get() as LevelSelectorActivity).showToast(R.string.level_x, 2)
        assertEquals(app.getString(R.string.level_x, 2), ShadowToast.getTextOfLatestToast())
        controller.pause()
    }

    @Test
    fun moreOpensThePacksScreen() {
        val controller = launchFromManifest()
        controller.get().findViewById<View>(R.id.moreBtn).performClick()
        assertEquals(PacksPurchaseActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        controller.pause()
    }
}
