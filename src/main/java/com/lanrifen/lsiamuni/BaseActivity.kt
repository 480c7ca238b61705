/*
 * Fixes each screen's start-up order: setContentView with the subclass's layout first, then
 * initUI, then initAds, so both find the layout's views.
 */
package com.lanrifen.lsiamuni

import android.os.Bundle
import androidx.core.app.ComponentActivity

abstract class BaseActivity : ComponentActivity() {

    abstract fun setLayoutResId(): Int

    abstract fun initUI()

    abstract fun initAds()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutResId())
        initUI()
        initAds()
    }
}
