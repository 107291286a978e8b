/*
 * Runs one memory-card level. The constructor pushes the grid size, starting score, time limit and
 * sub-level to the view and sets up ads. onResume and onPause then start and stop a one-second
 * timer that counts timeElapsed up to maxTime. Card events from the view arrive as EventBus
 * subscriptions that change the score and the flippedCount gate. Timer callbacks run off the main
 * thread, so view updates and popups are posted through runOnUiThread. The level ends as lost when
 * time runs out, or as won on GameWonEvent; model.gameFinished then keeps the timer from
 * restarting.
 */
package sysavio.memory.fruits.ui.presenter

import android.content.Intent
import android.os.Handler
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LevelEndEvent
import com.google.android.gms.ads.AdListener
import com.sysavio.mvplib.events.presenter.BaseActivityPresenter
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import sysavio.memory.fruits.R
import sysavio.memory.fruits.managers.SoundsManager
import sysavio.memory.fruits.ui.activities.MainActivity
import sysavio.memory.fruits.ui.dialog.PopupLevelCompleted
import sysavio.memory.fruits.ui.dialog.PopupLevelLost
import sysavio.memory.fruits.ui.model.MainModel
import sysavio.memory.fruits.ui.view.MainView
import sysavio.memory.fruits.utils.AdManager
import org.greenrobot.eventbus.Subscribe

class MainPresenter(view: MainView, model: MainModel, rows: Int, columns: Int, private val maxTime: Int, private val subLevelNumber: Int, var score: Int) : BaseActivityPresenter<MainView, MainModel>(view, model) {

    /**
     * Recreated on each onResume and cancelled on onPause, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private var gameTimer: Timer? = null
    /**
     * Seconds used so far. It is kept across pause and resume, so the countdown continues instead
     * of restarting, and fastCountDown also advances it after a win.
     */
    private var timeElapsed = 0
    /**
     * Last count posted by the view through SetFlippedCountEvent; while it is 2, card clicks are
     * dropped.
     */
    private var flippedCount: Int = 0

    init {
        view.setStartingScore(score)
        view.setDimensions(rows, columns)
        view.setTimeRemaining(maxTime)
        view.setSubLevelNumber(subLevelNumber)

        // The OPEN_LEVEL interstitial is shown first, then the LEVEL_COMPLETED one is loaded so it
        // is ready for either end-of-level popup.
        AdManager.showInterstitialAd(AdManager.AdType.OPEN_LEVEL)
        view.loadBannerAd()

        val activity = view.getActivity()
        if (activity != null) {
            AdManager.loadInterstitialAd(activity, model.adUnit, AdManager.AdType.LEVEL_COMPLETED)
        }
    }

    private fun startGameTimer() {
        // After a win or a loss, onResume must not start a new countdown.
        if (model.gameFinished) {
            return
        }
        gameTimer = Timer()
        // Ticks every second on the timer's own thread, starting at once. With maxTime 60, the
        // 60th tick brings timeElapsed to 60, and the next tick, about a minute in, ends the level
        // as lost.
        gameTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (timeElapsed < maxTime) {
                    timeElapsed++
                    publishProgress()
                } else {
                    // Cancelling from inside the task stops further ticks, and the popup is posted
                    // to the UI thread.
                    gameTimer?.cancel()
                    showLevelLostPopup()
                    model.gameFinished = true
                }
            }
        }, 0, 1000)
    }

    private fun showLevelLostPopup() {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            Answers.getInstance().logLevelEnd(LevelEndEvent().putSuccess(false))
            activity.runOnUiThread {
                SoundsManager.playSound(activity, R.raw.game_lose, 0.2f)
                PopupLevelLost(activity, score, object : PopupLevelLost.ICallback {
                    // accept is ignored: any answer shows the interstitial, and leaving for the
                    // level selector happens in its close callback.
                    override fun onResponse(accept: Boolean) {
                        AdManager.showInterstitialAd(AdManager.AdType.LEVEL_COMPLETED, object : AdListener() {
                            override fun onAdClosed() {
                                goToLevelSelector()
                            }
                        })
                    }
                }).show()
            }
        }
    }

    private fun stopGameTimer() {
        try {
            gameTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onCardClick(event: MainView.CardClickEvent) {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            if (flippedCount == 2) {
                return
            }
            if (view.onCardClick(event.root, event.front, event.rear, flippedCount)) {
                SoundsManager.playSound(activity, R.raw.flip, 0.2f)
            }
        }
    }

    @Subscribe
    fun onCardMatch(event: MainView.CardsMatchEvent) {
        score += 10
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            SoundsManager.playSound(activity, R.raw.correct, 0.2f)
        }
    }

    @Subscribe
    fun onCardNotMatch(event: MainView.CardsNotMatchEvent) {
        // A miss costs 1 point, but the score is floored at 0, so a score of 0 stays 0 instead of
        // becoming -1.
        score = max(0, score - 1)
        val activity = view.getActivity()
        if (activity != null) {
            SoundsManager.playSound(activity, R.raw.incorrect, 0.2f)
        }
    }

    @Subscribe
    fun onSetFlippedCount(event: MainView.SetFlippedCountEvent) {
        flippedCount = event.value
    }

    @Subscribe
    fun onGameWon(event: MainView.GameWonEvent) {
        // The one-second timer is stopped and gameFinished is set before the bonus count, so
        // onResume cannot restart the countdown.
        stopGameTimer()
        model.gameFinished = true
        fastCountDown()
        Answers.getInstance().logLevelEnd(LevelEndEvent().putSuccess(true))
        // The win sound is delayed half a second and checks the activity again, since it may have
        // finished in the meantime.
        Handler().postDelayed({
            val activity = view.getActivity()
            if (activity != null && !activity.isFinishing) {
                SoundsManager.playSound(activity, R.raw.game_win, 0.2f)
            }
        }, 500)
    }

    // Converts the remaining time into bonus score before showing the level completed popup
    private fun fastCountDown() {
        val timer = Timer()
        // Every 25 ms this adds 2 points and 2 seconds until timeElapsed reaches maxTime. For
        // example, with maxTime 60 and 45 elapsed, eight ticks take it to 61 and add 16 points
        // before the popup appears.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (timeElapsed < maxTime) {
                    score += 2
                    timeElapsed += 2
                    publishProgress()
                } else {
                    timer.cancel()
                    // Called on the timer thread; showLevelCompletedPopup posts its UI work
                    // itself.
                    showLevelCompletedPopup()
                }
            }
        }, 0, 25)
    }

    private fun showLevelCompletedPopup() {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            activity.runOnUiThread {
                PopupLevelCompleted(activity, score, object : PopupLevelCompleted.ICallback {
                    override fun onResponse(accept: Boolean) {
                        AdManager.showInterstitialAd(AdManager.AdType.LEVEL_COMPLETED, object : AdListener() {
                            override fun onAdClosed() {
                                goToNextLevel()
                            }
                        })
                    }
                }).show()
            }
        }
    }

    private fun publishProgress() {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            // Both timers call this from a background thread, so the view update is posted to the
            // UI thread.
            activity.runOnUiThread {
                view.updateScore(timeElapsed, maxTime, score)
            }
        }
    }

    fun goToNextLevel() {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            val mainActivityIntent = Intent(activity, MainActivity::class.java)
            // Reuses the current launch extras, with the sub-level raised by one and the score
            // carried over. For example, sub-level 3 with score 120 starts sub-level 4 at 120.
            // With no extras, nothing happens and this activity stays open.
            val bundle = activity.intent.extras
            if (bundle != null) {
                bundle.putInt(MainActivity.SUB_LEVEL_NUMBER, subLevelNumber + 1)
                bundle.putInt(MainActivity.STARTING_SCORE, score)
                mainActivityIntent.putExtras(bundle)
                activity.startActivity(mainActivityIntent)
                activity.finish()
            }
        }
    }

    fun goToLevelSelector() {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    override fun onResume() {
        // Each resume makes a fresh timer that continues from the current timeElapsed.
        startGameTimer()
    }

    override fun onPause() {
        stopGameTimer()
    }
}
