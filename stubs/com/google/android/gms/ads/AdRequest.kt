// Stand-in for the ads SDK's AdRequest (the real SDK is not served here): it carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * The tag is ignored here, while the SDK records it in the request.
         */
        fun tagForChildDirectedTreatment(tag: Boolean): Builder = this

        fun build() = AdRequest()
    }
}
