// Stand-in for Google Mobile Ads (not served here): a full-screen ad that never fills.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** No ad ever fills. */
    val isLoaded: Boolean = false

    fun loadAd(adRequest: AdRequest) {
        Log.i("InterstitialAd", "load $adUnitId for ${context.packageName} ($adRequest): no fill")
        // Reported later on the main thread, as a real load would; 3 is the no-fill code.
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(3) }
    }

    fun show() {
        Log.i("InterstitialAd", "show $adUnitId: nothing loaded")
    }
}
