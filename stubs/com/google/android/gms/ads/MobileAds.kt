// Stand-in for the ads SDK's MobileAds (the real SDK is not served here): initialize does nothing.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {
    }
}
