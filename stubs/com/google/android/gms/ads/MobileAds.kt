// Stand-in for Google Mobile Ads (not served here): keeps the request configuration, serves no ads.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }

    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized for ${context.packageName} with $requestConfiguration")
    }
}
