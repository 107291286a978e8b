/*
 * Wires up the level-selection screen: it finds views on the activity, loads a banner ad into the
 * ad container, and turns each button click into an event posted on the inherited bus. The four
 * difficulty buttons send level numbers 0 to 3, from easy to very hard, in StartLevelEvent.
 * Callers can set the title text and highlight the more-apps button with a showcase overlay. Apart
 * from the level number, the nested event classes carry no data.
 */
package sysavio.memory.fruits.ui.view

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.sysavio.mvplib.events.view.BaseActivityView
import me.toptas.fancyshowcase.FancyShowCaseView
import sysavio.memory.fruits.R
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity

class LevelSelectorView(activity: LevelSelectorActivity) : BaseActivityView(activity) {

    private val adLayout: LinearLayout = activity.findViewById(R.id.adLayout)
    private val gameTitle: TextView = activity.findViewById(R.id.game_title)
    private val moreBtn: View = activity.findViewById(R.id.moreBtn)

    /**
     * This block runs after the property initializers above it, so adLayout is already set when
     * loadAd adds the banner to it.
     */
    init {
        loadAd()

        activity.findViewById<View>(R.id.easyBtn).setOnClickListener { bus.post(StartLevelEvent(0)) }
        activity.findViewById<View>(R.id.normalBtn).setOnClickListener { bus.post(StartLevelEvent(1)) }
        activity.findViewById<View>(R.id.hardBtn).setOnClickListener { bus.post(StartLevelEvent(2)) }
        activity.findViewById<View>(R.id.veryHardBtn).setOnClickListener { bus.post(StartLevelEvent(3)) }
        activity.findViewById<View>(R.id.rateBtn).setOnClickListener { bus.post(RateAppEvent()) }
        activity.findViewById<View>(R.id.moreBtn).setOnClickListener { bus.post(MoreAppsClickEvent()) }
        activity.findViewById<View>(R.id.menuBtn).setOnClickListener { bus.post(OpenMenuEvent()) }
    }

    fun setGameTitle(title: String) {
        gameTitle.text = title
    }

    fun showAccentOnMoreButton() {
        // The ?.let skips the overlay when getActivity() yields null.
        getActivity()?.let {
            FancyShowCaseView.Builder(it).focusOn(moreBtn).build().show()
        }
    }

    private fun loadAd() {
        getActivity()?.let {
            val adView = AdView(it)
            adView.adSize = AdSize.BANNER
            adView.visibility = View.VISIBLE
            adView.setBackgroundColor(Color.TRANSPARENT)
            adView.adUnitId = it.getString(R.string.home_banner_id)
            // The request marks the content as child-directed and limits ads to the G rating.
            val adRequest = AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .setMaxAdContentRating(AdRequest.MAX_AD_CONTENT_RATING_G)
                    .addTestDevice("59A2241A7EBF2D5F12ED168B13829F9E")
                    .build()
            adView.loadAd(adRequest)
            adLayout.addView(adView)
        }
    }

    class StartLevelEvent(val levelNumber: Int)
    class RateAppEvent
    class OpenMenuEvent
    class MoreAppsClickEvent
}
