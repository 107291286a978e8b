/*
 * Plays sounds only while a sound-on setting allows, caching that setting in memory over a stored
 * preference. The first check fills the cache, and setSoundOn updates cache and storage together.
 */
package sysavio.memory.fruits.managers

import android.content.Context
import android.media.MediaPlayer

import sysavio.memory.fruits.utils.SharedPreferencesUtils

object SoundsManager {
    private var soundOnPref: Boolean? = null

    /**
     * Reads the stored preference into the cache when it is still empty.
     */
    fun isSoundOn(context: Context): Boolean {
        if (soundOnPref == null) {
            soundOnPref = SharedPreferencesUtils.getPreferenceBoolean(context, "SOUND_ON")
        }
        // Only an explicit false turns sound off; a null cache counts as on.
        return soundOnPref != false
    }

    fun playSound(context: Context, soundId: Int, volume: Float) {
        // Plays whenever sound has not been turned off.
        if (isSoundOn(context)) {
            val mediaPlayer = MediaPlayer.create(context, soundId)
            mediaPlayer.setVolume(volume, volume)
            // Each call creates its own player, released once playback finishes.
            mediaPlayer.setOnCompletionListener { mp -> mp.release() }
            mediaPlayer.start()
        }
    }

    fun setSoundOn(context: Context, soundOn: Boolean) {
        soundOnPref = soundOn
        SharedPreferencesUtils.storePreferenceBoolean(context, "SOUND_ON", soundOn)
    }
}
