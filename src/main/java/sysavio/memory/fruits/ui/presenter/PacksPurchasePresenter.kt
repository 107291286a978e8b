/*
 * Drives the pack store screen. Each pack tile click arrives as its own EventBus event and is
 * reduced to a string resource id that holds that pack's code. purchasePack resolves the id to the
 * code, then either opens the level selector for an owned pack or asks the model to start a
 * purchase. Events from the model flow back in: a successful fetch marks owned packs in the view,
 * and a purchase update relaunches the activity so the screen is rebuilt. getGameTitle and
 * getGamePrefix map the same resource ids to level-selector values, and both fall back to fruits.
 */
package sysavio.memory.fruits.ui.presenter

import android.app.Activity
import android.content.Intent
import com.sysavio.mvplib.events.presenter.BaseActivityPresenter
import sysavio.memory.fruits.R
import sysavio.memory.fruits.ui.activities.LevelSelectorActivity
import sysavio.memory.fruits.ui.model.PacksPurchaseModel
import sysavio.memory.fruits.ui.view.PacksPurchaseView
import org.greenrobot.eventbus.Subscribe

class PacksPurchasePresenter(view: PacksPurchaseView, model: PacksPurchaseModel) : BaseActivityPresenter<PacksPurchaseView, PacksPurchaseModel>(view, model) {

    /**
     * Each click handler only passes its pack's resource id; the ownership check and the branching
     * live in purchasePack.
     */
    @Subscribe
    fun onAnimalsLayoutClicked(event: PacksPurchaseView.AnimalsLayoutClickedEvent) {
        purchasePack(R.string.animals_pack_code)
    }

    @Subscribe
    fun onCarsLayoutClicked(event: PacksPurchaseView.CarsLayoutClickedEvent) {
        purchasePack(R.string.cars_pack_code)
    }

    @Subscribe
    fun onPrincessesLayoutClicked(event: PacksPurchaseView.PrincessesLayoutClickedEvent) {
        purchasePack(R.string.princesses_pack_code)
    }

    @Subscribe
    fun onFruitsLayoutClicked(event: PacksPurchaseView.FruitsLayoutClickedEvent) {
        purchasePack(R.string.fruits_pack_code)
    }

    @Subscribe
    fun onChristmasLayoutClicked(event: PacksPurchaseView.ChristmasLayoutClickedEvent) {
        purchasePack(R.string.christmas_pack_code)
    }

    @Subscribe
    fun onKitchenLayoutClicked(event: PacksPurchaseView.KitchenLayoutClickedEvent) {
        purchasePack(R.string.kitchen_tools_pack_code)
    }

    @Subscribe
    fun onHospitalLayoutClicked(event: PacksPurchaseView.HospitalLayoutClickedEvent) {
        purchasePack(R.string.hospital_pack_code)
    }

    /**
     * Sticky, so an update posted while this presenter is not registered is still delivered once
     * it registers.
     */
    @Subscribe(sticky = true)
    fun onPurchasesUpdated(event: PacksPurchaseModel.PurchasesUpdatedEvent) {
        // The sticky event must be removed first. Otherwise the relaunched activity's presenter
        // would receive it again on registration and restart the activity in a loop.
        model.removeStickyEvent(event)
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            // Relaunching with the same intent and finishing this instance rebuilds the screen
            // with the new purchase state.
            activity.startActivity(activity.intent)
            activity.finish()
        }
    }

    private fun purchasePack(packId: Int) {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            // The model checks and buys by the resolved code string, not by the resource id.
            val packName = activity.getString(packId)
            if (model.isPackPurchased(packName)) {
                openGameMode(packId)
            } else {
                // Nothing opens here; the screen changes only when the model posts one of the
                // events handled above.
                model.purchasePack(activity, packName)
            }
        }
    }

    private fun openGameMode(packId: Int) {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            val gameType = getGamePrefix(packId)
            val gameTitle = getGameTitle(activity, packId)
            // CLEAR_TASK combined with NEW_TASK makes the level selector the root of a fresh task,
            // so the store and the screens beneath it leave the back stack.
            activity.startActivity(Intent(activity, LevelSelectorActivity::class.java).putExtra(LevelSelectorActivity.GAME_TITLE, gameTitle)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.finish()
        }
    }

    private fun getGameTitle(activity: Activity, packId: Int): String {
        // Unknown ids get the fruits title, the same as the explicit fruits branch.
        return when (packId) {
            R.string.animals_pack_code -> activity.getString(R.string.animals_main_title)
            R.string.cars_pack_code -> activity.getString(R.string.cars_main_title)
            R.string.christmas_pack_code -> activity.getString(R.string.christmas_main_title)
            R.string.kitchen_tools_pack_code -> activity.getString(R.string.kitchen_main_title)
            R.string.hospital_pack_code -> activity.getString(R.string.hospital_main_title)
            R.string.princesses_pack_code -> activity.getString(R.string.princesses_main_title)
            R.string.fruits_pack_code -> activity.getString(R.string.fruits_main_title)
            else -> activity.getString(R.string.fruits_main_title)
        }
    }

    @Subscribe
    fun onPurchasesFetchedSuccessfully(event: PacksPurchaseModel.PurchasesFetchedSuccessfullyEvent) {
        val activity = view.getActivity()
        if (activity != null && !activity.isFinishing) {
            // Progress bars are hidden as soon as the fetch succeeds, before the seven ownership
            // checks.
            view.hideProgressBars()
            // Each pack is checked separately and only owned packs are touched, so nothing here
            // resets a pack to unpurchased.
            val animalsPackCode = activity.getString(R.string.animals_pack_code)
            if (model.isPackPurchased(animalsPackCode)) {
                view.setAnimalsPackPurchased()
            }
            val carsPackCode = activity.getString(R.string.cars_pack_code)
            if (model.isPackPurchased(carsPackCode)) {
                view.setCarsPackPurchased()
            }
            val christmasPackCode = activity.getString(R.string.christmas_pack_code)
            if (model.isPackPurchased(christmasPackCode)) {
                view.setChristmasPackPurchased()
            }
            val kitchenToolsPackCode = activity.getString(R.string.kitchen_tools_pack_code)
            if (model.isPackPurchased(kitchenToolsPackCode)) {
                view.setKitchenPackPurchased()
            }
            val hospitalPackCode = activity.getString(R.string.hospital_pack_code)
            if (model.isPackPurchased(hospitalPackCode)) {
                view.setHospitalPackPurchased()
            }
            val princessesPackCode = activity.getString(R.string.princesses_pack_code)
            if (model.isPackPurchased(princessesPackCode)) {
                view.setPrincessesPackPurchased()
            }
            val fruitsPackCode = activity.getString(R.string.fruits_pack_code)
            if (model.isPackPurchased(fruitsPackCode)) {
                view.setFruitsPackPurchased()
            }
        }
    }

    private fun getGamePrefix(packId: Int): String {
        // Pack ids not listed fall back to the fruits prefix, the same as the fruits pack.
        return when (packId) {
            R.string.animals_pack_code -> LevelSelectorActivity.GAME_PREFIX_ANIMALS
            R.string.cars_pack_code -> LevelSelectorActivity.GAME_PREFIX_CARS
            R.string.christmas_pack_code -> LevelSelectorActivity.GAME_PREFIX_CHRISTMAS
            R.string.kitchen_tools_pack_code -> LevelSelectorActivity.GAME_PREFIX_KITCHEN
            R.string.hospital_pack_code -> LevelSelectorActivity.GAME_PREFIX_HOSPITAL
            R.string.princesses_pack_code -> LevelSelectorActivity.GAME_PREFIX_PRINCESSES
            else -> LevelSelectorActivity.GAME_PREFIX_FRUITS
        }
    }
}
