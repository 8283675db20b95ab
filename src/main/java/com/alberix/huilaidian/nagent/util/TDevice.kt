/*
 * Reads screen size, density and layout class, hides the soft keyboard and checks for su binaries.
 * It does all of this through the application context held by NagentApp.instance, so callers need
 * no Context. Screen values are fetched fresh on every access, while the tablet check is computed
 * once and then cached.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.alberix.huilaidian.nagent.NagentApp
import java.io.File

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
object TDevice {
    private val TAG = "TDevice"

    /**
     * 加载因子
     */
    private val _loadFactor: Int? = null

    /**
     * 页面大小
     */
    private val _pageSize = -1

    /**
     * 获取屏幕信息参数
     *
     * @return DisplayMetrics
     */
    val displayMetrics: DisplayMetrics
        get() {
            // A new DisplayMetrics is filled on every read, so screenWidth and screenHeight each
            // make their own window manager query.
            val dm = DisplayMetrics()
            val wm = NagentApp.instance.applicationContext
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)
            return dm
        }

    private var _isTablet: Boolean? = null

    var GTE_ICS = true
    var GTE_HC = true
    var PRE_HC = false

    val screenWidth: Float
        get() = displayMetrics.widthPixels.toFloat()

    val screenHeight: Float
        get() = displayMetrics.heightPixels.toFloat()

    var displayDensity: Float = 0.toFloat()

    /**
     * 是否大屏幕
     */
    private val _hasBigScreen: Boolean? = null

    fun dpToPixel(dp: Float): Float {
        val metrics = displayMetrics
        // DENSITY_DEFAULT is 160, so at densityDpi 480 the factor is 3 and 10 dp becomes 30 px.
        val fpixels = metrics.densityDpi / (DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return dp * fpixels
    }

    private val _hasCamera: Boolean? = null

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard(view: View?) {
        if (null == view)
            return

        val imm = NagentApp.instance.applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * 判断是否有Root权限
     */
    val isRooted: Boolean?
        get() {
            var isrooted = false
            try {
                // Only these two fixed paths are checked; a thrown exception such as
                // SecurityException is printed and the result stays false.
                if (File("/system/bin/su").exists() || File("/system/xbin/su").exists()) {
                    isrooted = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return isrooted
        }

    /**
     * 判断设备是否是平板
     *
     * @return 平板返回 True，手机返回 False
     */
    val isTablet: Boolean?
        get() {
            if (_isTablet == null) {
                // Infix and binds tighter than >=, so the size bits are masked first: LARGE (3) or
                // XLARGE (4) gives true and NORMAL (2) gives false. The result is kept for the
                // life of the process, so later configuration changes are not picked up.
                _isTablet = NagentApp.instance.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
            }
            return _isTablet
        }
}
