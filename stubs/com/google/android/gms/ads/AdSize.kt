// Stand-in for Google Mobile Ads (not served here).
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {

    override fun toString(): String = "${width}x$height"

    companion object {
        val BANNER = AdSize(320, 50)
    }
}
