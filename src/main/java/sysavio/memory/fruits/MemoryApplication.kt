/*
 * Process-wide setup run once at app start: crash reporting, shared fonts, then ad configuration.
 */
package sysavio.memory.fruits

import android.app.Application
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_G
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import io.fabric.sdk.android.Fabric
import sysavio.memory.fruits.managers.FontsManager

@Suppress("unused")
class MemoryApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        FontsManager.initFonts(applicationContext)

        // Every ad request gets child-directed treatment and a G maximum content rating, and this
        // is set before initialize so it is already in place for the first requests.
        val requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(MAX_AD_CONTENT_RATING_G)
                .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(this)
    }
}
