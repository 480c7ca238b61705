package com.lanrifen.lsiamuni

import android.util.Log
import android.webkit.WebView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class WebActivity : BaseActivity() {
    private val TAG = "WebActivity"
    private var contentId: Int? = null

    override fun setLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun initUI() {
        // getIntExtra gives 0 when the extra is absent, so contentId is null only when the intent
        // itself is null.
        contentId = intent?.getIntExtra("contentID", 0)
        contentId?.let { loadWebContent(it) }
    }

    override fun initAds() {
        loadBanner()
    }

    private fun loadWebContent(contentId: Int) {
        try {
            Log.d(TAG, "loadWebContent: content$contentId.html")
            val webView = findViewById<WebView>(R.id.webView)
            webView?.loadUrl("file:///android_asset/s${contentId}.html")
        } catch (e: Exception) {
            Log.e(TAG, "loadWebContent $e")
        }
    }

    private fun loadBanner() {
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }
}
