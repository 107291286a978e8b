/*
 * Builds a memory board and runs its turns. setDimensions deals shuffled pairs of face drawables
 * face down, and a card click is not handled here: it is posted on the bus as a CardClickEvent.
 * onCardClick takes that card back with the caller's flipped count, keeps the turn in turnedCards
 * and the solved cards in matchedCards, and posts the outcome back on the bus: a new count, a
 * match or miss, and a win. The text setters format score, time and sub-level into their labels.
 */
package sysavio.memory.fruits.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.sysavio.mvplib.events.view.BaseActivityView
import sysavio.memory.fruits.R
import sysavio.memory.fruits.custom.animations.FlipAnimation
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity
import sysavio.memory.fruits.ui.activities.MainActivity

/**
 * The board: each card is a root view holding its front (the face) and its rear (the back). The
 * root's tag is the face, so two cards match when their tags are equal.
 */
class MainView(activity: MainActivity, @Suppress("UNUSED_PARAMETER") levelNumber: Int) : BaseActivityView(activity) {

    private val scoreText: TextView = activity.findViewById(R.id.score)
    private val timeText: TextView = activity.findViewById(R.id.time)
    private val subLevelText: TextView = activity.findViewById(R.id.subLevel)
    private val board: LinearLayout = activity.findViewById(R.id.board)
    private val adLayout: LinearLayout = activity.findViewById(R.id.adLayout)
    /**
     * Main-looper handler used only to turn a missed pair back after LOOK_TIME_MS.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Face-up cards of the current turn, as they were clicked, and the cards already matched
    private val turnedCards = ArrayList<CardClickEvent>()
    private val matchedCards = HashSet<View>()
    /**
     * Set by setDimensions; the game is won when matchedCards reaches this size.
     */
    private var cardCount = 0

    fun setStartingScore(score: Int) {
        scoreText.text = scoreText.context.getString(R.string.score_x, score)
    }

    fun setTimeRemaining(timeRemaining: Int) {
        timeText.text = timeText.context.getString(R.string.time_left_x, timeRemaining)
    }

    fun setSubLevelNumber(subLevelNumber: Int) {
        subLevelText.text = subLevelText.context.getString(R.string.level_x, subLevelNumber)
    }

    /**
     * Example: maxTime 60 and timeElapsed 15 show 45 as the time left.
     */
    fun updateScore(timeElapsed: Int, maxTime: Int, score: Int) {
        setStartingScore(score)
        setTimeRemaining(maxTime - timeElapsed)
    }

    /**
     * Lays out rows x columns face-down cards: rows * columns / 2 faces, each twice, shuffled.
     */
    fun setDimensions(rows: Int, columns: Int) {
        val context = board.context
        // Example: 3 rows by 2 columns draws 3 distinct faces out of 1..15. A 6 by 5 board uses
        // all 15. Each face becomes a drawable id by name, and getIdentifier gives 0 when no such
        // drawable exists.
        val faces = (1..FACES_COUNT).shuffled().take(rows * columns / 2).map { face ->
            context.resources.getIdentifier("${LevelSelectorActivity.GAME_PREFIX_FRUITS}_$face", "drawable", context.packageName)
        }
        // Each face appears exactly twice; cardCount is the size that matchedCards must reach to
        // win.
        val deck = (faces + faces).shuffled()
        cardCount = deck.size
        for (row in 0 until rows) {
            val rowLayout = LinearLayout(context)
            for (column in 0 until columns) {
                // Zero size with weight 1 makes the columns share a row equally; the rows share
                // the board's height the same way.
                rowLayout.addView(createCard(context, deck[row * columns + column]), LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            }
            board.addView(rowLayout, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
    }

    private fun createCard(context: Context, face: Int): View {
        val root = FrameLayout(context)
        val front = ImageView(context)
        val rear = ImageView(context)
        front.setImageResource(face)
        front.visibility = View.INVISIBLE
        rear.setImageResource(R.drawable.card_back)
        root.addView(front, MATCH_PARENT, MATCH_PARENT)
        root.addView(rear, MATCH_PARENT, MATCH_PARENT)
        root.tag = face
        // The click posts the card's three views instead of flipping it, so the turn logic runs
        // wherever that event is received.
        root.setOnClickListener { bus.post(CardClickEvent(root, front, rear)) }
        return root
    }

    /**
     * Flips a face-down card and returns true; a card already face up or matched stays as it is.
     */
    fun onCardClick(root: View, front: View, rear: View, flippedCount: Int): Boolean {
        // A card already turned this turn or already matched is refused. This means clicking one
        // card twice cannot pair it with itself.
        if (turnedCards.any { it.root == root } || root in matchedCards) {
            return false
        }
        root.startAnimation(FlipAnimation(rear, front))
        turnedCards.add(CardClickEvent(root, front, rear))
        // The caller supplies flippedCount; posting the new value is how the caller's count keeps
        // up with this turn.
        bus.post(SetFlippedCountEvent(flippedCount + 1))
        // Only the second card of a turn is compared: with flippedCount 1, the new card makes two,
        // and turnedCards[0] and turnedCards[1] are the pair.
        if (flippedCount + 1 == 2) {
            // Tags hold face drawable ids, so equal tags mean the same face.
            if (turnedCards[0].root.tag == turnedCards[1].root.tag) {
                matchedCards.addAll(turnedCards.map { it.root })
                turnedCards.clear()
                bus.post(CardsMatchEvent())
                bus.post(SetFlippedCountEvent(0))
                // Example: on a 6-card board the third match puts all 6 roots in the set, and
                // GameWonEvent follows.
                if (matchedCards.size == cardCount) {
                    bus.post(GameWonEvent())
                }
            } else {
                bus.post(CardsNotMatchEvent())
                // Both cards stay up for a short look, then turn back.
                handler.postDelayed({
                    // The pair is cleared and the count reset only after the delay. Until then
                    // both cards are still in turnedCards, and a click on either is refused.
                    for (card in turnedCards) {
                        card.root.startAnimation(FlipAnimation(card.rear, card.front).apply { reverse() })
                    }
                    turnedCards.clear()
                    bus.post(SetFlippedCountEvent(0))
                }, LOOK_TIME_MS)
            }
        }
        return true
    }

    fun loadBannerAd() {
        val adView = AdView(adLayout.context)
        adView.adSize = AdSize.BANNER
        adView.setBackgroundColor(Color.TRANSPARENT)
        // The request is marked child-directed with a G content rating. The view is added to
        // adLayout straight away, before any ad has loaded.
        adView.adUnitId = adLayout.context.getString(R.string.home_banner_id)
        adView.loadAd(AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .setMaxAdContentRating(AdRequest.MAX_AD_CONTENT_RATING_G)
                .build())
        adLayout.addView(adView)
    }

    companion object {
        /**
         * Number of face drawables available to draw from, numbered 1 to 15 after the fruits
         * prefix.
         */
        private const val FACES_COUNT = 15
        private const val LOOK_TIME_MS = 1000L
    }

    /**
     * Carries a card's root, front and rear so that the receiver can hand them back to
     * onCardClick.
     */
    class CardClickEvent(val root: View, val front: View, val rear: View)
    class CardsMatchEvent
    class CardsNotMatchEvent
    class SetFlippedCountEvent(val value: Int)
    class GameWonEvent
}
