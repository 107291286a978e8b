/*
 * Drives the level selector screen: on creation it shows the more-button accent once and sets the
 * title, then reacts to view events through event bus subscriptions. Each handler first checks
 * that the activity is still alive. Depending on the event, it launches the game with the board
 * size and time for the chosen level, opens the store page for rating, shows the sound settings
 * popup, or opens the pack purchase screen. Resuming loads an interstitial ad for opening levels.
 */
package sysavio.memory.fruits.ui.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.sysavio.mvplib.events.presenter.BaseActivityPresenter

import sysavio.memory.fruits.R
import sysavio.memory.fruits.managers.SoundsManager
import sysavio.memory.fruits.ui.activities.MainActivity
import sysavio.memory.fruits.ui.activities.PacksPurchaseActivity
import sysavio.memory.fruits.ui.dialog.PopupSettings
import sysavio.memory.fruits.ui.model.LevelSelectorModel
import sysavio.memory.fruits.ui.view.LevelSelectorView
import sysavio.memory.fruits.utils.AdManager

import org.greenrobot.eventbus.Subscribe

class LevelSelectorPresenter(view: LevelSelectorView, model: LevelSelectorModel) : BaseActivityPresenter<LevelSelectorView, LevelSelectorModel>(view, model) {

    private var settingsPopup: PopupSettings? = null

    init {
        view.getActivity()?.let { activity ->
            if (model.shouldShowAccentOnMoreButton(activity)) {
                view.showAccentOnMoreButton()
                // Cleared right after showing, so the accent appears only once per time the flag
                // is set.
                model.setShouldShowAccentOnMoreButton(activity, false)
            }
        }
        view.setGameTitle(model.gameTitle)
    }

    @Subscribe
    fun onStartLevel(event: LevelSelectorView.StartLevelEvent) {
        val activity = view.getActivity()
        // Skips launching when the view has no activity or it is already closing.
        if (activity == null || activity.isFinishing) {
            return
        }
        // Board size and time limit for each level
        var rows = 4
        var columns = 5
        var maxTime = 140
        // Defaults are 4 rows, 5 columns and 140 seconds, and each case overrides some of them.
        // For example, level 1 gives 4x3 with 140, level 3 gives 6x5 with 180, and level 0 gives
        // 3x2 with 120. Any other number returns without starting the game.
        when (event.levelNumber) {
            1 -> {
                columns = 3
            }
            2 -> {
                rows = 5
                columns = 4
                maxTime = 160
            }
            3 -> {
                rows = 6
                maxTime = 180
            }
            0 -> {
                rows = 3
                columns = 2
                maxTime = 120
            }
            else -> return
        }
        activity.startActivity(Intent(activity, MainActivity::class.java)
                .putExtra(MainActivity.BOARD_ROWS, rows)
                .putExtra(MainActivity.BOARD_COLUMNS, columns)
                .putExtra(MainActivity.LEVEL_NUMBER, event.levelNumber)
                .putExtra(MainActivity.SUB_LEVEL_NUMBER, 1)
                .putExtra(MainActivity.STARTING_SCORE, 0)
                .putExtra(MainActivity.MAX_TIME, maxTime))
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onRateApp(event: LevelSelectorView.RateAppEvent) {
        val activity = view.getActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        val uri: Uri = Uri.parse("market://details?id=${activity.packageName}")
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        // Opens the store as a separate document task and leaves no history entry once the user
        // navigates away from it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            activity.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the store's web page when no app handles the market scheme.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onOpenMenu(event: LevelSelectorView.OpenMenuEvent) {
        val activity = view.getActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        settingsPopup = PopupSettings(activity, object : PopupSettings.ICallback {
            override fun onResponse(soundsOn: Boolean) {
                // Re-reads the activity when the popup answers, because the answer may arrive
                // after the activity is gone.
                view.getActivity()?.let {
                    SoundsManager.setSoundOn(it, soundsOn)
                }
            }
        })
        settingsPopup?.show()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onMoreAppsClick(event: LevelSelectorView.MoreAppsClickEvent) {
        val activity = view.getActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        activity.startActivity(Intent(activity, PacksPurchaseActivity::class.java))
    }

    override fun onResume() {
        val activity = view.getActivity()
        if (activity == null || activity.isFinishing) {
            return
        }
        AdManager.loadInterstitialAd(activity, activity.getString(R.string.open_level_interstitial), AdManager.AdType.OPEN_LEVEL)
    }
}
