/*
 * Plays a 3 by 2 board through the real activity: pairs, misses, scoring, a clock that runs only
 * while resumed, winning and running out of time. Clicks travel through the bus to the board's
 * turn logic. The delayed flip-back is driven by idling the main looper, and the clock by real
 * sleeps inside waitUntil. Each test builds its own controller, which the @After step pauses.
 */
package sysavio.memory.fruits

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import sysavio.memory.fruits.ui.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class GameTest {
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stopTheClock() {
        // Pausing stops the game's clock, as the first test shows, so it does not keep running
        // past the test.
        controller.pause()
    }

    /**
     * Reads a text from the most recently shown dialog, the win or lose popup.
     */
    private fun popupText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun playScoresPairsAndRunsTheClockOnlyWhileResumed() {
        val played = recordSounds()
        controller = Robolectric.buildActivity(MainActivity::class.java, levelIntent(3, 2, 60)).setup()
        val activity = controller.get()
        val cards = cards(activity)
        assertEquals(6, cards.size)
        assertTrue(cards.none { isFaceUp(it) })
        assertTrue(cards.groupBy { it.tag }.values.all { it.size == 2 })
        val first = cards[0]
        // Compared by reference, so the mate is the other card with the same face.
        val mate = cards.first { it !== first && it.tag == first.tag }
        val others = cards.filter { it.tag != first.tag }

        // A miss at 0 stays 0; a third card is refused while two are up; both flip back
        first.performClick()
        others[0].performClick()
        mate.performClick()
        // 700 ms stays under MainView's 1000 ms look time, so the missed pair is still face up.
        idle(700)
        assertTrue(isFaceUp(first) && isFaceUp(others[0]))
        assertFalse(isFaceUp(mate))
        assertEquals(0, activity.presenter.score)
        assertTrue(sound(R.raw.incorrect) in played)
        // Past the look time, so both missed cards have turned back.
        idle(2000)
        assertTrue(cards.none { isFaceUp(it) })

        // A match scores 10 and stays up; a face-up card is refused; the next miss costs 1
        first.performClick()
        mate.performClick()
        first.performClick()
        idle(700)
        assertEquals(10, activity.presenter.score)
        others[0].performClick()
        // A card whose face differs from others[0], so this pair is a miss.
        others.first { it.tag != others[0].tag }.performClick()
        idle(2000)
        assertTrue(isFaceUp(first) && isFaceUp(mate) && others.none { isFaceUp(it) })
        assertEquals(9, activity.presenter.score)
        // waitUntil idles the looper between checks until the label shows 9.
        waitUntil { text(activity, R.id.score) == "Score: 9" }

        controller.pause()
        // The short sleep and idle let any pending tick land first. After that, 1.5 s spent paused
        // must leave the time label as it was.
        Thread.sleep(100)
        idle()
        val stood = text(activity, R.id.time)
        Thread.sleep(1500)
        idle()
        assertEquals(stood, text(activity, R.id.time))
        controller.resume()
        waitUntil { text(activity, R.id.time) != stood }
        // After resume, the first change lowers the time by exactly one second.
        assertEquals("Time: ${stood.removePrefix("Time: ").toInt() - 1}", text(activity, R.id.time))
    }

    @Test
    fun findingEveryPairWinsAndGoesOnToTheNextSubLevel() {
        val played = recordSounds()
        // A 10-second limit, so the time left after three quick pairs is small and bounded.
        controller = Robolectric.buildActivity(MainActivity::class.java, levelIntent(3, 2, 10)).setup()
        val activity = controller.get()
        for (pair in cards(activity).groupBy { it.tag }.values) {
            pair[0].performClick()
            pair[1].performClick()
            idle(700)
        }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        idle(500)
        assertTrue(sound(R.raw.game_win) in played)
        val score = activity.presenter.score
        // Three pairs score 30. The range 32..40 allows 2 to 10 seconds of remaining time to be
        // added as a bonus.
        assertTrue("time left turned into bonus: $score", score in 32..40)
        assertEquals("Your score was $score", popupText(R.id.score))
        val time = text(activity, R.id.time)
        Thread.sleep(1200)
        idle()
        // The clock stands still once the game is won.
        assertEquals(time, text(activity, R.id.time))

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtn).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The next sub-level keeps the board size and time limit, moves sub_level_number from 1 to
        // 2 and carries the score forward; -1 would mean a missing extra.
        assertEquals(listOf(3, 2, 10, 2, score), listOf("rows", "columns", "max_time", "sub_level_number", "starting_score").map { next.getIntExtra(it, -1) })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun runningOutOfTimeLosesAndReturnsToTheLevelSelector() {
        val played = recordSounds()
        // A 1-second limit runs out with no clicks at all.
        controller = Robolectric.buildActivity(MainActivity::class.java, levelIntent(3, 2, 1)).setup()
        val activity = controller.get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(sound(R.raw.game_lose) in played)
        assertEquals("Time is up!", popupText(R.id.title))
        assertEquals("Your score was 0", popupText(R.id.score))
        assertEquals("level end {success=false}", ShadowLog.getLogsForTag("Answers").last().msg)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtn).performClick()
        assertTrue(activity.isFinishing)
        // Losing finishes the game screen and starts nothing else.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
