// Stand-in for the Google Mobile Ads SDK, whose ads come from a network that is not here: only
// the members this app calls. No request is ever filled, and a load calls no listener back.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

// A banner's place in a layout; it stays empty.
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    // False unless a test sets it; closing a shown ad is the user's act (adListener.onAdClosed).
    var isLoaded = false

    fun loadAd(request: AdRequest) {}

    fun show() {
        adListener?.onAdOpened()
    }
}
