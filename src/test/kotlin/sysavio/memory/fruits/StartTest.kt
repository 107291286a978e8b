package sysavio.memory.fruits

import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        assertEquals("Easy", activity.findViewById<Button>(R.id.easyBtn).text.toString())
        assertNotNull(FontsManager.lightTypeface)
        controller.pause().stop().destroy()
    }
}
