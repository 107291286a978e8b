// Stand-in for Google Mobile Ads (not served here).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClosed() {
    }

    open fun onAdFailedToLoad(errorCode: Int) {
    }
}
