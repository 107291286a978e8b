/*
 * Checks that the settings dialog's sound checkbox shows the stored SOUND_ON flag and stores it
 * back, both when cancelled and when dismissed. It then checks that with the flag off, a game
 * plays no sound. The flag is stored before any screen starts, so the first read already sees
 * false.
 */
package sysavio.memory.fruits

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sysavio.memory.fruits.ui.activities.MainActivity
import sysavio.memory.fruits.utils.SharedPreferencesUtils

/** Alone in its class, so that the app process is new: nothing has read the sound setting yet. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun settingsShowAndStoreTheSoundChoiceAndSoundOffSilencesTheGame() {
        val app = RuntimeEnvironment.getApplication()
        SharedPreferencesUtils.storePreferenceBoolean(app, "SOUND_ON", false)
        val controller = launchFromManifest()
        val activity = controller.get()
        // Opens the settings dialog from the menu button and returns it.
        fun settings() = activity.findViewById<View>(R.id.menuBtn).performClick().let { ShadowDialog.getLatestDialog() }
        var dialog = settings()
        assertFalse(dialog.findViewById<CheckBox>(R.id.soundsCheckBox).isChecked)
        dialog.findViewById<CheckBox>(R.id.soundsCheckBox).isChecked = true
        // Cancelling the dialog stores the checkbox state, here true.
        dialog.cancel()
        idle()
        assertTrue(SharedPreferencesUtils.getPreferenceBoolean(app, "SOUND_ON"))

        dialog = settings()
        assertTrue(dialog.findViewById<CheckBox>(R.id.soundsCheckBox).isChecked)
        dialog.findViewById<CheckBox>(R.id.soundsCheckBox).isChecked = false
        dialog.findViewById<View>(R.id.moreBtn).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/dev?id=${app.getString(R.string.dev_account_id)}", store.dataString)
        // The developer page opens as a new document.
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0)
        dialog.dismiss()
        idle()
        // Dismissing stores the state as well, here false.
        assertFalse(SharedPreferencesUtils.getPreferenceBoolean(app, "SOUND_ON"))
        controller.pause()

        val played = recordSounds()
        val game = Robolectric.buildActivity(MainActivity::class.java, levelIntent(3, 2, 60)).setup()
        // Turning two cards makes a match or a miss, either of which would play a sound with sound
        // on.
        cards(game.get()).take(2).forEach { it.performClick() }
        idle(2000)
        game.pause()
        // Nothing was played, because SOUND_ON is false.
        assertTrue(played.isEmpty())
    }
}
