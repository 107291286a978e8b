/*
 * Shows the level selector screen, wiring a presenter to a view over this activity and a model
 * holding the game title. The title comes from the launching intent's extras, falling back to the
 * main title string. Each resume and pause is logged as an analytics event.
 */
package sysavio.memory.fruits.ui.activities

import android.os.Bundle

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.sysavio.mvplib.events.activity.BaseActivity

import sysavio.memory.fruits.R
import sysavio.memory.fruits.ui.model.LevelSelectorModel
import sysavio.memory.fruits.ui.presenter.LevelSelectorPresenter
import sysavio.memory.fruits.ui.view.LevelSelectorView

class LevelSelectorActivity : BaseActivity<LevelSelectorPresenter>() {

    companion object {
        /**
         * Extra key for the title passed to this screen.
         */
        const val GAME_TITLE = "game_title"

        const val GAME_PREFIX_FRUITS = "fruits"
        const val GAME_PREFIX_HOSPITAL = "hospital"
        const val GAME_PREFIX_PRINCESSES = "princesses"
        const val GAME_PREFIX_ANIMALS = "animals"
        const val GAME_PREFIX_CHRISTMAS = "christmas"
        const val GAME_PREFIX_KITCHEN = "kitchen"
        const val GAME_PREFIX_CARS = "cars"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_selector)

        val extras = intent.extras

        // Missing extras or a missing key both yield null, so either case falls back to the main
        // title.
        val gameTitle: String = extras?.let { bundle ->
            bundle.getString(GAME_TITLE)
        } ?: getString(R.string.main_title)

        presenter = LevelSelectorPresenter(
                LevelSelectorView(this),
                LevelSelectorModel(gameTitle)
        )
    }

    override fun onResume() {
        super.onResume()
        Answers.getInstance().logCustom(CustomEvent("Level Selector resumed"))
    }

    override fun onPause() {
        super.onPause()
        Answers.getInstance().logCustom(CustomEvent("Level Selector paused"))
    }
}
