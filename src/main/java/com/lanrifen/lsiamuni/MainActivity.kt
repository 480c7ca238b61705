/*
 * Start screen that opens the menu screen, showing an interstitial ad first when one is ready.
 * initAds shows a banner and creates and requests the interstitial, while initUI wires the start
 * button, which reads that ad. So the ad must be assigned before the first tap, or the lateinit
 * access throws. The tapWaitsForAd flag ties a tap to the ad listener's later callbacks.
 */
package com.lanrifen.lsiamuni

import android.content.Intent
import android.util.Log
import android.widget.Button
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class MainActivity : BaseActivity() {

    override fun setLayoutResId(): Int {
        return R.layout.activity_main
    }

    private val TAG = "MainActivity"
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Set when a tap shows the ad and cleared each time the menu opens, so it is true only between
     * those two moments.
     */
    private var tapWaitsForAd = false

    override fun initUI() {
        findViewById<Button>(R.id.btnStart)?.setOnClickListener {
            // isLoaded is false while a request is in flight or after one failed, so a tap never
            // waits for loading and goes straight to the menu.
            if (mInterstitialAd.isLoaded) {
                tapWaitsForAd = true
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
                openMenu()
            }
        }
    }

    private fun openMenu() {
            // Reset before leaving so that a later failure of the background reload does not open
            // the menu again unprompted.
            tapWaitsForAd = false
            startActivity(Intent(this, MenuActivity::class.java))
    }

    override fun initAds() {
        loadBanner()
        loadInterstitialAd()
    }

    private fun loadBanner() {
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }

    private fun loadInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.fullscreen_ads_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {

            // Opens the menu only for a tap that waits for the shown ad.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
                Log.e(TAG, "onAdFailedToLoad: $errorCode")
                if (tapWaitsForAd) openMenu()
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                // Runs on every close without checking the flag, because a close only follows a
                // show started by a tap.
                openMenu()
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
}
