/*
 * Keeps at most one interstitial ad per AdType in a shared map. Loading adds an entry, and showing
 * a loaded ad removes it first, so the next load for that type can proceed. A show call for a type
 * with no loaded ad does nothing, or, with a listener, reports the ad as closed right away.
 */
package sysavio.memory.fruits.utils

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import java.util.HashMap

object AdManager {

    private val interstitialAds = HashMap<AdType, InterstitialAd>()

    fun loadInterstitialAd(context: Context, adUnit: String, adType: AdType) {
        // An unshown ad, even one still loading, blocks a new load for this type. One that fails to
        // load is dropped, so the next load for this type tries again.
        if (interstitialAds.containsKey(adType)) {
            return
        }
        val ad = InterstitialAd(context)
        ad.adUnitId = adUnit
        ad.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                interstitialAds.remove(adType)
            }
        }
        ad.loadAd(AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .setMaxAdContentRating(AdRequest.MAX_AD_CONTENT_RATING_G)
                .addTestDevice("59A2241A7EBF2D5F12ED168B13829F9E")
                .build())
        // Stored right after loading starts, so a repeat call sees the key before loading
        // finishes.
        interstitialAds[adType] = ad
    }

    fun showInterstitialAd(adType: AdType) {
        val ad = interstitialAds[adType]
        if (ad != null && ad.isLoaded) {
            interstitialAds.remove(adType)
            ad.show()
        }
    }

    fun showInterstitialAd(adType: AdType, adListener: AdListener) {
        val ad = interstitialAds[adType]
        if (ad != null && ad.isLoaded) {
            interstitialAds.remove(adType)
            ad.adListener = adListener
            ad.show()
        } else {
            // Runs at once when no ad is ready, so the caller continues the same way as after a
            // shown ad closes.
            adListener.onAdClosed()
        }
    }

    enum class AdType { OPEN_LEVEL, LEVEL_COMPLETED }
}
