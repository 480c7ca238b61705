/*
 * Drives the app under Robolectric from its launcher intent through the start screen, menu and
 * pages, checking which activity each tap starts and what each screen shows. Ad behaviour is
 * tested by reaching the activity's private mInterstitialAd, setting isLoaded and calling its
 * listener by hand, since loadAd never calls back on its own.
 */
package com.lanrifen.lsiamuni

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Pops the oldest intent the activity started, or null when none is queued, so each check
     * consumes one start.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    private fun opened(activity: Activity) = next(activity)?.component?.className

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        // Runs pending main-looper tasks so work posted by the click finishes before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the private field by reflection; the cast throws if the field is null.
     */
    private fun interstitial(activity: Activity) = activity.javaClass.getDeclaredField("mInterstitialAd")
        .apply { isAccessible = true }.get(activity) as InterstitialAd

    private fun menu(): Activity {
        val main = launch()
        tap(main, R.id.btnStart)
        // With no loaded ad the Start tap queues the menu intent at once, which is then launched.
        return open(next(main)!!)
    }

    @Test
    fun launchOpensStartScreen() {
        val main = launch()
        assertEquals(MainActivity::class.java, main.javaClass)
        // Only button text and banners are listed, in layout order.
        assertEquals(listOf("Start", "banner"), shown(main.window.decorView))
    }

    @Test
    fun startOpensMenuWithoutLoadedAd() {
        val menu = menu()
        assertEquals(MenuActivity::class.java, menu.javaClass)
        assertEquals((1..5).map { "Page $it" } + "banner", shown(menu.window.decorView))
    }

    @Test
    fun startShowsLoadedAdAndOpensMenuOnceWhenClosed() {
        val main = launch()
        val ad = interstitial(main)
        // A failed load before any tap must start nothing.
        ad.adListener!!.onAdFailedToLoad(3)
        assertNull(next(main))
        ad.isLoaded = true
        tap(main, R.id.btnStart)
        assertNull(next(main))
        // Closing the ad starts the menu; a later failure must not start it again.
        ad.adListener!!.onAdClosed()
        assertEquals(MenuActivity::class.java.name, opened(main))
        ad.adListener!!.onAdFailedToLoad(3)
        assertNull(next(main))
    }

    @Test
    fun menuOpensPageWithoutLoadedAd() {
        val menu = menu()
        tap(menu, R.id.web1)
        val page = next(menu)!!
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals(1, page.getIntExtra("contentID", 0))
    }

    @Test
    fun loadedAdGatesPagesOneTwoAndFourUntilClosed() {
        val menu = menu()
        val ad = interstitial(menu)
        ad.isLoaded = true
        // Pages 1, 2 and 4 wait for onAdClosed; for example i = 2 is page 3, which opens at once.
        listOf(R.id.web1, R.id.web2, R.id.web3, R.id.web4, R.id.web5).forEachIndexed { i, id ->
            tap(menu, id)
            if (i + 1 in listOf(1, 2, 4)) {
                assertNull(next(menu))
                ad.adListener!!.onAdClosed()
            }
            // contentID equals the page's 1-based position.
            assertEquals(i + 1, next(menu)!!.getIntExtra("contentID", 0))
        }
    }

    @Test
    fun failedLoadOpensNoPageWithoutAWaitingTap() {
        val menu = menu()
        val ad = interstitial(menu)
        ad.adListener!!.onAdFailedToLoad(3)
        assertNull(next(menu))
        ad.isLoaded = true
        // The loaded ad holds this tap until the close; the next failure then finds no waiting
        // tap.
        tap(menu, R.id.web1)
        ad.adListener!!.onAdClosed()
        assertEquals(1, next(menu)!!.getIntExtra("contentID", 0))
        ad.adListener!!.onAdFailedToLoad(3)
        assertNull(next(menu))
    }

    @Test
    fun pageLoadsItsAssetWithBanner() {
        val menu = menu()
        tap(menu, R.id.web5)
        val page = open(next(menu)!!)
        val webView = page.findViewById<android.webkit.WebView>(R.id.webView)
        // Page 5 loads asset s5.html by file URL and shows a banner but no buttons.
        assertEquals("file:///android_asset/s5.html", shadowOf(webView).lastLoadedUrl)
        assertEquals(listOf("banner"), shown(page.window.decorView))
        page.assets.open("s5.html").use { assertTrue(it.reader().readText().contains("Page 5")) }
    }
}
