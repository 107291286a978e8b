// Stand-in for Google Mobile Ads (not served here): an ad request and its settings.
package com.google.android.gms.ads

class AdRequest private constructor(private val settings: List<String>) {

    override fun toString(): String = settings.joinToString()

    class Builder {
        private val settings = ArrayList<String>()

        fun tagForChildDirectedTreatment(childDirected: Boolean) = apply { settings.add("child-directed $childDirected") }

        fun setMaxAdContentRating(rating: String) = apply { settings.add("max rating $rating") }

        fun addTestDevice(deviceId: String) = apply { settings.add("test device $deviceId") }

        fun build() = AdRequest(settings)
    }

    companion object {
        const val MAX_AD_CONTENT_RATING_G = "G"
    }
}
