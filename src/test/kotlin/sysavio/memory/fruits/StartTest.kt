/*
 * Checks that the launcher resolves to the level selector, with its title and four difficulty
 * labels. It also checks that start-up loaded the light typeface, logged crash reporting starting
 * once, and set up ads as child-directed with a G rating.
 */
package sysavio.memory.fruits

import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import sysavio.memory.fruits.managers.FontsManager
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensTheLevelSelector() {
        val controller = launchFromManifest()
        val activity = controller.get()
        assertEquals(LevelSelectorActivity::class.java, activity.javaClass)
        assertEquals("Memory Fruits", activity.findViewById<TextView>(R.id.game_title).text.toString())
        assertEquals(listOf("Easy", "Normal", "Hard", "Very hard"),
                listOf(R.id.easyBtn, R.id.normalBtn, R.id.hardBtn, R.id.veryHardBtn).map { activity.findViewById<Button>(it).text.toString() })
        assertNotNull(FontsManager.lightTypeface)
        assertEquals("started for sysavio.memory.fruits with Crashlytics", ShadowLog.getLogsForTag("Fabric").single().msg)
        assertTrue(ShadowLog.getLogsForTag("MobileAds").single().msg.endsWith("child-directed tag 1, max rating G"))
        // Walks the screen through pause, stop and destroy to end it.
        controller.pause().stop().destroy()
    }
}
