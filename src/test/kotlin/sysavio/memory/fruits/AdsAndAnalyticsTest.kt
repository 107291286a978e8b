/*
 * Checks, through Robolectric's captured log, that the level selector and then the game screen
 * each put a banner in adLayout, log an interstitial load for their own ad unit and report screen
 * events. Both screens run in one test, so log entries build up across them. Later assertions
 * therefore read the last entry or a count.
 */
package sysavio.memory.fruits

import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import sysavio.memory.fruits.ui.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class AdsAndAnalyticsTest {

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun screensLoadTheirAdsAndLogTheirEvents() {
        val selector = launchFromManifest()
        val activity = selector.get()
        assertTrue(activity.findViewById<ViewGroup>(R.id.adLayout).getChildAt(0) is AdView)
        selector.pause()
        // Exactly one interstitial load is logged at this point, for the level-opening ad unit.
        assertTrue(logs("InterstitialAd").single().startsWith("load ${activity.getString(R.string.open_level_interstitial)} "))
        assertEquals(listOf("custom: Level Selector resumed {}", "custom: Level Selector paused {}"), logs("Answers"))
        // The ad never filled, so coming back to the screen loads a new one.
        selector.resume().pause()
        // Only the count is checked here, because the earlier entry stays in the log.
        assertEquals(2, logs("InterstitialAd").size)

        recordSounds()
        // recordSounds is set up first, so the game's sounds have media info when the board
        // starts.
        val game = Robolectric.buildActivity(MainActivity::class.java, levelIntent(3, 2, 60)).setup()
        game.pause()
        assertTrue(logs("InterstitialAd").last().startsWith("load ${activity.getString(R.string.after_level_interstitial)} "))
        assertTrue(game.get().findViewById<ViewGroup>(R.id.adLayout).getChildAt(0) is AdView)
        // Level 0 and sub-level 1 come from the extras that levelIntent puts.
        assertEquals("level start {levelName=LevelNumber = 0, sublevelNumber = 1}", logs("Answers").last())
    }
}
