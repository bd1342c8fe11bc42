// Stand-in for the ads SDK's InterstitialAd (the real SDK is not served here): loadAd makes it
// loaded at once, and show() opens and closes it at once, so the code that waits for the ad runs.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    /**
     * No ad unit id is needed here, while the SDK throws without one.
     */
    fun loadAd(request: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdOpened()
        adListener?.onAdClosed()
    }
}
