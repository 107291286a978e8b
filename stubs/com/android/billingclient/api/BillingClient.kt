// Stand-in for Google Play Billing (not served here). It answers as the real client does, later and on
// the main thread, from a store shared by every client that holds no purchase and refuses every
// payment: unpaid. Only a test may make a sku paid, through paidSkus.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val handler = Handler(Looper.getMainLooper())

    object BillingResponse {
        const val OK = 0
        const val ERROR = 6
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(requireNotNull(listener) { "no PurchasesUpdatedListener for ${context.packageName}" })
    }

    fun startConnection(listener: BillingClientStateListener) {
        handler.post { listener.onBillingSetupFinished(BillingResponse.OK) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.map { SkuDetails(it, params.type) }
        handler.post { listener.onSkuDetailsResponse(BillingResponse.OK, details) }
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        return Purchase.PurchasesResult(purchases.filter { it.type == skuType })
    }

    /** The payment goes through only for a sku that a test has made paid; the store then holds it. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val skuDetails = params.skuDetails
        handler.post {
            if (skuDetails != null && skuDetails.sku in paidSkus) {
                val purchase = Purchase(skuDetails.sku, skuDetails.type)
                purchases.add(purchase)
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, mutableListOf(purchase))
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.ERROR, null)
            }
        }
        return BillingResponse.OK
    }

    companion object {
        internal val paidSkus = HashSet<String>()
        internal val purchases = ArrayList<Purchase>()

        fun newBuilder(context: Context) = Builder(context)
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResponseCode: Int)

    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>)
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?)
}
