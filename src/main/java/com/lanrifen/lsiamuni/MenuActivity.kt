/*
 * Menu screen whose five buttons each pick a content number from 1 to 5 and open it in
 * WebActivity. Numbers 1, 2 and 4 go through the interstitial ad when it is loaded, while 3 and 5
 * open at once. The chosen number stays in webContentId, so the ad listener can read it after the
 * ad closes or fails and open the matching page. openWebView hands the number to WebActivity as
 * the "contentID" extra.
 */
package com.lanrifen.lsiamuni

import android.content.Intent
import android.util.Log
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class MenuActivity : BaseActivity() {
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Keeps the last chosen number as its value after delivery, which is what the ad callbacks
     * read later; it stays null until a button is tapped.
     */
    private val webContentId = MutableLiveData<Int>()
    private var tapWaitsForAd = false
    private val TAG = "MenuActivity"
    override fun setLayoutResId(): Int {
        return R.layout.activity_menu
    }

    override fun initUI() {
        webContentId.observe(this, Observer<Int> { t ->
            if (t > 2 && t != 4) {
                openWebView(webContentId.value)
            } else {
                // Needs initAds to have assigned the ad before any button tap reaches this
                // observer.
                if (mInterstitialAd.isLoaded) {
                    tapWaitsForAd = true
                    mInterstitialAd.show()
                } else {
                    Log.d(TAG, "The interstitial wasn't loaded yet.")
                    openWebView(webContentId.value)
                }
            }
        })

        // postValue delivers on a later main-thread pass, and the observer only fires while this
        // activity's lifecycle is at least started.
        findViewById<Button>(R.id.web1)?.setOnClickListener { webContentId.postValue(1) }
        findViewById<Button>(R.id.web2)?.setOnClickListener { webContentId.postValue(2) }
        findViewById<Button>(R.id.web3)?.setOnClickListener { webContentId.postValue(3) }
        findViewById<Button>(R.id.web4)?.setOnClickListener { webContentId.postValue(4) }
        findViewById<Button>(R.id.web5)?.setOnClickListener { webContentId.postValue(5) }
    }

    override fun initAds() {
        loadBanner()
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.fullscreen_ads_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {

            // Opens the page only for a tap that waits for the shown ad.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                Log.e(TAG, "onAdFailedToLoad: $errorCode" )
                if (tapWaitsForAd) openWebView(webContentId.value)
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                openWebView(webContentId.value)
            }

            override fun onAdClicked() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdLoaded() {
            }

            override fun onAdOpened() {
            }
        }
    }

    private fun loadBanner() {
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }


    private fun openWebView(contentID: Int?) {
        Log.d(TAG, "openWebView: $contentID")
        // Cleared before the null check, so even a missing number ends the wait for the ad.
        tapWaitsForAd = false
        // Returns without starting anything while no number has been chosen.
        contentID?:return

            val intent = Intent(this, WebActivity::class.java).apply {
                // The key must match the one WebActivity reads, or that screen falls back to 0.
                putExtra("contentID", contentID)
            }
            startActivity(intent)
    }

}
