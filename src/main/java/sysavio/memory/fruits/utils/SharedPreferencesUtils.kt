package sysavio.memory.fruits.utils

import android.content.Context

/**
 * Boolean settings in the app's shared preferences. A key never stored reads true.
 */
object SharedPreferencesUtils {
    private const val PREFERENCES_NAME = "memory_preferences"

    fun getPreferenceBoolean(context: Context, key: String): Boolean {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, true)
    }

    fun storePreferenceBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
