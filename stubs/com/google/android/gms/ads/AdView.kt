// Stand-in for the ads SDK's banner AdView (the real SDK is not served here): an empty view that
// layouts inflate; it loads and shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
    }
}
