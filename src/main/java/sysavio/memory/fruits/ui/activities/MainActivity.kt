/*
 * Hosts one game board: it reads board size, level numbers, time limit and starting score from the
 * launching intent, then hands them to a presenter built with a view and a model. The level
 * numbers are also kept as fields so that each resume can log a level-start analytics event.
 */
package sysavio.memory.fruits.ui.activities

import android.os.Bundle

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LevelStartEvent
import com.sysavio.mvplib.events.activity.BaseActivity

import sysavio.memory.fruits.R
import sysavio.memory.fruits.ui.model.MainModel
import sysavio.memory.fruits.ui.presenter.MainPresenter
import sysavio.memory.fruits.ui.view.MainView

class MainActivity : BaseActivity<MainPresenter>() {

    companion object {
        const val BOARD_ROWS = "rows"
        const val BOARD_COLUMNS = "columns"
        const val LEVEL_NUMBER = "level_number"
        const val SUB_LEVEL_NUMBER = "sub_level_number"
        const val MAX_TIME = "max_time"
        const val STARTING_SCORE = "starting_score"
    }

    /**
     * Kept for the level-start event logged in onResume.
     */
    private var levelNumber: Int = 0
    private var subLevelNumber: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val extras = intent.extras
        // The intent must carry extras; absent keys read as 0, so a missing MAX_TIME gives a max
        // time of 0.
        val boardRows = extras!!.getInt(BOARD_ROWS)
        val boardColumns = extras.getInt(BOARD_COLUMNS)
        levelNumber = extras.getInt(LEVEL_NUMBER)
        subLevelNumber = extras.getInt(SUB_LEVEL_NUMBER)
        val maxTime = extras.getInt(MAX_TIME)
        val startingScore = extras.getInt(STARTING_SCORE)

        presenter = MainPresenter(
                MainView(this, levelNumber),
                MainModel(getString(R.string.after_level_interstitial)),
                boardRows,
                boardColumns,
                maxTime,
                subLevelNumber,
                startingScore
        )
    }

    override fun onResume() {
        super.onResume()
        Answers.getInstance().logLevelStart(LevelStartEvent().putLevelName("LevelNumber = $levelNumber, sublevelNumber = $subLevelNumber"))
    }
}
