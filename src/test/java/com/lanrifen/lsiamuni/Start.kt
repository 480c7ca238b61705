package com.lanrifen.lsiamuni

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.gms.ads.AdView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as a device's launcher does, Robolectric being the device, and prints the start screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val screen = launch()
        println("${screen.title} (${screen.javaClass.simpleName}) shows: ${shown(screen.window.decorView).joinToString()}")
    }
}

/** The launcher's part: the app's MAIN/LAUNCHER intent from its manifest, started. */
fun launch(): Activity {
    val context = RuntimeEnvironment.getApplication()
    return open(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
}

@Suppress("UNCHECKED_CAST")
fun open(intent: android.content.Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** The buttons' words and the banners on a screen, in layout order. */
fun shown(view: View): List<String> = when (view) {
    is Button -> listOf(view.text.toString())
    is AdView -> listOf("banner")
    is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> emptyList()
}
