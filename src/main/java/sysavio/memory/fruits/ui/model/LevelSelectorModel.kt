/*
 * Holds the level selector's game title and reads or writes the stored boolean preference that
 * decides whether the more-games button shows its accent.
 */
package sysavio.memory.fruits.ui.model

import android.content.Context

import com.sysavio.mvplib.events.model.BaseEventsModel

import sysavio.memory.fruits.utils.SharedPreferencesUtils

class LevelSelectorModel(val gameTitle: String) : BaseEventsModel() {

    fun shouldShowAccentOnMoreButton(context: Context): Boolean {
        return SharedPreferencesUtils.getPreferenceBoolean(context, "MORE_GAMES_ACCENT_SHOWN")
    }

    fun setShouldShowAccentOnMoreButton(context: Context, shouldShow: Boolean) {
        SharedPreferencesUtils.storePreferenceBoolean(context, "MORE_GAMES_ACCENT_SHOWN", shouldShow)
    }
}
