/*
 * Activity base that BaseActivity extends: both setContentView overrides only pass through to
 * AppCompatActivity, and it adds helpers for a status bar color and for telling light colors from
 * dark ones.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.view.View

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

open class BaseStatusBarActivity : AppCompatActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    /**
     * 获取状态栏颜色
     */
    @ColorInt
    protected fun getStatusBarColor(): Int {
        return -1
    }

    /**
     * 根据颜色亮度判断是否为浅色.
     *
     * @param color The given color.
     * @return True if the color is light.
     */
    private fun isLightColor(@ColorInt color: Int): Boolean {
        // Luminance runs from 0 to 1, so colors at half brightness or above count as light.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

}
