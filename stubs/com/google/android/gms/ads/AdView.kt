// Stand-in for Google Mobile Ads (not served here): a banner slot that stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(adRequest: AdRequest) {
        Log.i("AdView", "load $adSize banner $adUnitId ($adRequest): no fill")
    }
}
