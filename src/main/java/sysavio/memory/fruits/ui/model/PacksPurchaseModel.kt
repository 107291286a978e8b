/*
 * Connects to the billing library, loads in-app product details for the pack ids listed in a
 * string array resource, then caches the user's owned purchases and announces them on the event
 * bus. Construction starts the connection, and when setup succeeds, product details fill
 * skuDetailsMap and fetchPurchases runs. purchasePack and isPackPurchased only see data once that
 * chain completes. Purchase results arrive through onPurchasesUpdated, which posts a sticky event
 * that receivers clear with removeStickyEvent.
 */
package sysavio.memory.fruits.ui.model

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.sysavio.mvplib.events.model.BaseEventsModel

import java.util.HashMap
import java.util.LinkedList

import sysavio.memory.fruits.R

class PacksPurchaseModel(context: Context) : BaseEventsModel(), PurchasesUpdatedListener {

    /**
     * Pack name that isPackPurchased treats as owned whenever the purchase list has been loaded.
     */
    private val myPackName = context.getString(R.string.my_pack_name)
    private var purchasesList: List<Purchase>? = null
    /**
     * Keyed by product id and read by purchasePack, so it is only populated after the details
     * query returns.
     */
    internal val skuDetailsMap = HashMap<String, SkuDetails>()
    internal val billingClient: BillingClient

    init {
        val packs = LinkedList<String>()
        packs.addAll(context.resources.getStringArray(R.array.packs))
        billingClient = BillingClient.newBuilder(context).setListener(this).build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    val params = SkuDetailsParams.newBuilder()
                            .setSkusList(packs)
                            .setType(BillingClient.SkuType.INAPP)
                            .build()
                    // Details are cached before purchases are fetched, so subscribers to the
                    // fetched event can rely on both being present.
                    billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                        for (skuDetails in skuDetailsList) {
                            skuDetailsMap[skuDetails.sku] = skuDetails
                        }
                        fetchPurchases()
                    }
                    return
                }
                Log.e("Purchases", "TODO MAL " + billingResponseCode)
            }

            override fun onBillingServiceDisconnected() {
                Log.e("Purchases", "DESCONECTADO")
            }
        })
    }

    internal fun fetchPurchases() {
        // Reads owned purchases synchronously; while this list is null, isPackPurchased returns
        // false for every name.
        purchasesList = billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
        bus.post(PurchasesFetchedSuccessfullyEvent())
    }

    fun purchasePack(activity: Activity, sku: String) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsMap[sku]).build()
        billingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            // Posted sticky so a subscriber that registers later still receives it until
            // removeStickyEvent clears it.
            bus.postSticky(PurchasesUpdatedEvent())
        }
    }

    fun isPackPurchased(packName: String): Boolean {
        purchasesList?.let {
            if (packName == myPackName) {
                return true
            }
            for (purchase in it) {
                if (purchase.sku == packName) {
                    return true
                }
            }
        }
        return false
    }

    fun removeStickyEvent(event: PurchasesUpdatedEvent) {
        bus.removeStickyEvent(event)
    }

    class PurchasesFetchedSuccessfullyEvent
    class PurchasesUpdatedEvent
}
