// Stand-in for Google Play Billing (not served here): the store's products, purchases and requests.
package com.android.billingclient.api

class Purchase(val sku: String, internal val type: String) {

    /**
     * Unlike the real PurchasesResult, this one carries no response code, only the purchase list.
     */
    class PurchasesResult(val purchasesList: List<Purchase>)
}

class SkuDetails(val sku: String, internal val type: String)

class SkuDetailsParams private constructor(internal val skusList: List<String>, internal val type: String) {

    class Builder {
        private var skusList: List<String> = emptyList()
        private var type = BillingClient.SkuType.INAPP

        fun setSkusList(skusList: List<String>) = apply { this.skusList = ArrayList(skusList) }

        fun setType(type: String) = apply { this.type = type }

        fun build() = SkuDetailsParams(skusList, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val skuDetails: SkuDetails?) {

    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails?) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
