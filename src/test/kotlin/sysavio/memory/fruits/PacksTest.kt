/*
 * Drives the packs screen as the level selector's more button opens it. Purchases are controlled
 * by BillingClient's paidSkus and purchases, which the tests fill and the @After step empties. It
 * checks the loading spinners, which packs show as owned, opening the owned pack, and buying
 * another one. A pack counts as owned when its purchased icon is visible and shows the checked
 * drawable.
 */
package sysavio.memory.fruits

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity
import sysavio.memory.fruits.ui.activities.PacksPurchaseActivity

@RunWith(RobolectricTestRunner::class)
class PacksTest {
    /**
     * Pack names as they appear inside the screen's view ids, such as cars_app_progress_bar.
     */
    private val packs = listOf("animals", "cars", "princesses", "fruits", "christmas", "kitchen", "hospital")

    @After
    fun storeUnpaid() {
        // These lists are shared across tests, so they are emptied after each one.
        BillingClient.paidSkus.clear()
        BillingClient.purchases.clear()
    }

    /** The packs screen as the level selector's more button starts it, created but not yet shown. */
    private fun packsScreen(): ActivityController<PacksPurchaseActivity> {
        val selector = launchFromManifest()
        selector.get().findViewById<View>(R.id.moreBtn).performClick()
        val intent = shadowOf(selector.get()).nextStartedActivity
        // Only the started intent is reused: the selector is paused, and the packs screen is built
        // from that intent but not yet created.
        selector.pause()
        return Robolectric.buildActivity(PacksPurchaseActivity::class.java, intent)
    }

    /**
     * Looks views up by name, because their ids are built from the pack name.
     */
    private fun id(name: String) = RuntimeEnvironment.getApplication().resources.getIdentifier(name, "id", "sysavio.memory.fruits")

    private fun owned(activity: PacksPurchaseActivity): List<String> = packs.filter {
        val icon = activity.findViewById<ImageView>(id("${it}_app_purchased"))
        // createdFromResId tells which drawable resource the icon was set from.
        icon.visibility == View.VISIBLE && shadowOf(icon.drawable).createdFromResId == R.drawable.checked
    }

    @Test
    fun spinnersShowUntilPurchasesAreFetchedThenOwnPackIsChecked() {
        val controller = packsScreen().create()
        val activity = controller.get()
        // Right after create, before start and resume, every pack shows its spinner.
        assertTrue(packs.all { activity.findViewById<View>(id("${it}_app_progress_bar")).visibility == View.VISIBLE })
        controller.start().resume()
        idle()
        assertTrue(packs.none { activity.findViewById<View>(id("${it}_app_progress_bar")).visibility == View.VISIBLE })
        // With nothing paid, only the app's own fruits pack counts as owned.
        assertEquals(listOf("fruits"), owned(activity))
        controller.pause()
    }

    @Test
    fun tappingTheOwnedPackOpensItsLevelSelector() {
        val controller = packsScreen().setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.fruits_app_name).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LevelSelectorActivity::class.java.name, started.component?.className)
        assertEquals("Memory Fruits", started.getStringExtra("game_title"))
        // CLEAR_TASK starts the selector as the root of a fresh task.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
        controller.pause()
    }

    @Test
    fun buyingAPackChangesNothingUnpaidAndRelaunchesOnceWhenPaid() {
        val controller = packsScreen().setup()
        val activity = controller.get()
        // Without the SKU in paidSkus, buying leaves the screen as it was: nothing started, not
        // finishing, same owned list.
        activity.findViewById<View>(R.id.carsLayout).performClick()
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("fruits"), owned(activity))

        // Marking the cars SKU as paid lets the same click go through.
        BillingClient.paidSkus.add(activity.getString(R.string.cars_pack_code))
        activity.findViewById<View>(R.id.carsLayout).performClick()
        idle()
        val relaunch = shadowOf(activity).nextStartedActivity
        assertEquals(PacksPurchaseActivity::class.java.name, relaunch.component?.className)
        // A paid purchase restarts the packs screen and finishes this one.
        assertTrue(activity.isFinishing)
        controller.pause()

        val again = Robolectric.buildActivity(PacksPurchaseActivity::class.java, relaunch).setup()
        idle()
        // The relaunched screen lists cars next to fruits, in the order of packs, and does not
        // relaunch again.
        assertEquals(listOf("cars", "fruits"), owned(again.get()))
        assertFalse(again.get().isFinishing)
        assertNull(shadowOf(again.get()).nextStartedActivity)
        again.pause()
    }
}
