/*
 * Holds a typeface loaded from the app's assets; lightTypeface stays null until initFonts runs
 * with a context.
 */
package sysavio.memory.fruits.managers

import android.content.Context
import android.graphics.Typeface

object FontsManager {
    private const val LIGHT_FONT_PATH = "fonts/shablagoocond.ttf"
    var lightTypeface: Typeface? = null
        private set

    fun initFonts(context: Context) {
        lightTypeface = Typeface.createFromAsset(context.assets, LIGHT_FONT_PATH)
    }
}
