/*
 * Builds the screen that lists seven packs, each row pairing a purchase image with a progress bar.
 * Construction looks up all fourteen widgets, puts every row into its loading state, and wires
 * taps on the row's views to post an empty, pack-specific event on the bus. Listeners of those
 * events later drive the display by calling the setters that mark a pack as purchased and by
 * calling hideProgressBars. The class holds no purchase state of its own; the only state is each
 * widget's visibility and image.
 */
package sysavio.memory.fruits.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.sysavio.mvplib.events.view.BaseActivityView
import sysavio.memory.fruits.R
import sysavio.memory.fruits.extensions.onClick
import sysavio.memory.fruits.ui.activities.PacksPurchaseActivity

class PacksPurchaseView(activity: PacksPurchaseActivity)
  : BaseActivityView(activity) {
    /**
     * Each pack owns one image and bar pair. showProgressBars and hideProgressBars always set the
     * two to opposite visibility, so exactly one of them is shown at a time.
     */
    private val animalsAppPurchased: ImageView
    private val animalsAppProgressBar: ProgressBar
    private val carsAppPurchased: ImageView
    private val carsAppProgressBar: ProgressBar
    private val princessesAppPurchased: ImageView
    private val princessesAppProgressBar: ProgressBar
    private val fruitsAppPurchased: ImageView
    private val fruitsAppProgressBar: ProgressBar
    private val christmasAppPurchased: ImageView
    private val christmasAppProgressBar: ProgressBar
    private val kitchenAppPurchased: ImageView
    private val kitchenAppProgressBar: ProgressBar
    private val hospitalAppPurchased: ImageView
    private val hospitalAppProgressBar: ProgressBar

    /**
     * These classes carry no data, so receivers can tell the packs apart only by class type. Each
     * tap posts a fresh instance.
     */
    class AnimalsLayoutClickedEvent
    class CarsLayoutClickedEvent
    class PrincessesLayoutClickedEvent
    class FruitsLayoutClickedEvent
    class ChristmasLayoutClickedEvent
    class KitchenLayoutClickedEvent
    class HospitalLayoutClickedEvent

    /**
     * findViewById searches the activity's current content, so the activity must have set its
     * layout before building this view. All lookups come first because showProgressBars and the
     * click handlers use these fields.
     */
    init {
        animalsAppPurchased = activity.findViewById(R.id.animals_app_purchased)
        animalsAppProgressBar = activity.findViewById(R.id.animals_app_progress_bar)
        carsAppPurchased = activity.findViewById(R.id.cars_app_purchased)
        carsAppProgressBar = activity.findViewById(R.id.cars_app_progress_bar)
        princessesAppPurchased = activity.findViewById(R.id.princesses_app_purchased)
        princessesAppProgressBar = activity.findViewById(R.id.princesses_app_progress_bar)
        fruitsAppPurchased = activity.findViewById(R.id.fruits_app_purchased)
        fruitsAppProgressBar = activity.findViewById(R.id.fruits_app_progress_bar)
        christmasAppPurchased = activity.findViewById(R.id.christmas_app_purchased)
        christmasAppProgressBar = activity.findViewById(R.id.christmas_app_progress_bar)
        kitchenAppPurchased = activity.findViewById(R.id.kitchen_app_purchased)
        kitchenAppProgressBar = activity.findViewById(R.id.kitchen_app_progress_bar)
        hospitalAppPurchased = activity.findViewById(R.id.hospital_app_purchased)
        hospitalAppProgressBar = activity.findViewById(R.id.hospital_app_progress_bar)

        // The bars become visible and the images INVISIBLE rather than GONE. This keeps each
        // image's layout space reserved, so rows do not shift when hideProgressBars swaps the two
        // back.
        showProgressBars()

        // Animals
        onClick(
                arrayOf(
                        R.id.animalsLayout,
                        R.id.animals_app_container,
                        R.id.animals_app_icon,
                        R.id.animals_app_name
                ),
                activity
        ) { bus.post(AnimalsLayoutClickedEvent()) }

        // Cars
        onClick(
                arrayOf(
                        R.id.carsLayout,
                        R.id.cars_app_container,
                        R.id.cars_app_icon,
                        R.id.cars_app_name
                ),
                activity
        ) { bus.post(CarsLayoutClickedEvent()) }

        // Princesses
        onClick(
                arrayOf(
                        R.id.princessesLayout,
                        R.id.princesses_app_container,
                        R.id.princesses_app_icon,
                        R.id.princesses_app_name
                ),
                activity
        ) { bus.post(PrincessesLayoutClickedEvent()) }

        // Fruits
        onClick(
                arrayOf(
                        R.id.fruitsLayout,
                        R.id.fruits_app_container,
                        R.id.fruits_app_icon,
                        R.id.fruits_app_name
                ),
                activity
        ) { bus.post(FruitsLayoutClickedEvent()) }

        // Christmas
        onClick(
                arrayOf(
                        R.id.christmasLayout,
                        R.id.christmas_app_container,
                        R.id.christmas_app_icon,
                        R.id.christmas_app_name
                ),
                activity
        ) { bus.post(ChristmasLayoutClickedEvent()) }

        // Kitchen
        onClick(
                arrayOf(
                        R.id.kitchenLayout,
                        R.id.kitchen_app_container,
                        R.id.kitchen_app_icon,
                        R.id.kitchen_app_name
                ),
                activity
        ) { bus.post(KitchenLayoutClickedEvent()) }

        // Hospital
        onClick(
                arrayOf(
                        R.id.hospitalLayout,
                        R.id.hospital_app_container,
                        R.id.hospital_app_icon,
                        R.id.hospital_app_name
                ),
                activity
        ) { bus.post(HospitalLayoutClickedEvent()) }
    }

    /**
     * This is called only from init, so every row starts in its loading state.
     */
    private fun showProgressBars() {
        animalsAppProgressBar.visibility = View.VISIBLE
        animalsAppPurchased.visibility = View.INVISIBLE
        carsAppProgressBar.visibility = View.VISIBLE
        carsAppPurchased.visibility = View.INVISIBLE
        princessesAppProgressBar.visibility = View.VISIBLE
        princessesAppPurchased.visibility = View.INVISIBLE
        fruitsAppProgressBar.visibility = View.VISIBLE
        fruitsAppPurchased.visibility = View.INVISIBLE
        christmasAppProgressBar.visibility = View.VISIBLE
        christmasAppPurchased.visibility = View.INVISIBLE
        kitchenAppProgressBar.visibility = View.VISIBLE
        kitchenAppPurchased.visibility = View.INVISIBLE
        hospitalAppProgressBar.visibility = View.VISIBLE
        hospitalAppPurchased.visibility = View.INVISIBLE
    }

    /**
     * This flips all seven rows at once, whatever packs have been marked. A pack marked by its
     * setter before this call shows its check here; a pack never marked shows whatever image the
     * layout assigns.
     */
    fun hideProgressBars() {
        animalsAppProgressBar.visibility = View.INVISIBLE
        animalsAppPurchased.visibility = View.VISIBLE
        carsAppProgressBar.visibility = View.INVISIBLE
        carsAppPurchased.visibility = View.VISIBLE
        princessesAppProgressBar.visibility = View.INVISIBLE
        princessesAppPurchased.visibility = View.VISIBLE
        fruitsAppProgressBar.visibility = View.INVISIBLE
        fruitsAppPurchased.visibility = View.VISIBLE
        christmasAppProgressBar.visibility = View.INVISIBLE
        christmasAppPurchased.visibility = View.VISIBLE
        kitchenAppProgressBar.visibility = View.INVISIBLE
        kitchenAppPurchased.visibility = View.VISIBLE
        hospitalAppProgressBar.visibility = View.INVISIBLE
        hospitalAppPurchased.visibility = View.VISIBLE
    }

    /**
     * This changes only the image source to the checked drawable, not its visibility. If it is
     * called while the bars are shown, the check stays hidden until hideProgressBars runs.
     */
    fun setAnimalsPackPurchased() {
        animalsAppPurchased.setImageResource(R.drawable.checked)
    }

    /**
     * This follows the same pattern as the other setters. It can be called before or after
     * hideProgressBars with the same final result.
     */
    fun setCarsPackPurchased() {
        carsAppPurchased.setImageResource(R.drawable.checked)
    }

    fun setChristmasPackPurchased() {
        christmasAppPurchased.setImageResource(R.drawable.checked)
    }

    fun setKitchenPackPurchased() {
        kitchenAppPurchased.setImageResource(R.drawable.checked)
    }

    /**
     * This swaps only the image source, so calling it more than once leaves the row unchanged
     * after the first call.
     */
    fun setHospitalPackPurchased() {
        hospitalAppPurchased.setImageResource(R.drawable.checked)
    }

    fun setPrincessesPackPurchased() {
        princessesAppPurchased.setImageResource(R.drawable.checked)
    }

    /**
     * This is the last of the seven setters. Together with the visibility methods, they are the
     * only members that change a row after construction.
     */
    fun setFruitsPackPurchased() {
        fruitsAppPurchased.setImageResource(R.drawable.checked)
    }
}
