/*
 * A modal loading dialog showing an image that rotates in 12 discrete steps, a message line and a
 * time line. The constructors call init, which builds the content and starts the animation, and
 * show starts it again. The dialog cannot be cancelled, and the Menu and Home keys are consumed.
 * On tablets the window width is capped at 360dp. The companion helpers either delegate to a
 * context implementing DialogControl or act on a given instance, returning true when that instance
 * is null.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.RotateAnimation
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.TDevice
import com.alberix.huilaidian.nagent.util.TLog

class WaitDialog : Dialog {
    private var timeTV: TextView? = null
    private var _messageTv: TextView? = null
    private var loadView: View? = null

    constructor(context: Context) : super(context, R.style.dialog_loading) {
        init(context)
    }

    /**
     * defStyle is ignored; the dialog_loading style is always used.
     */
    constructor(context: Context, defStyle: Int) : super(context, R.style.dialog_loading) {
        init(context)
    }

    /**
     * Passes no theme, so this path does not get the dialog_loading style.
     */
    protected constructor(context: Context, cancelable: Boolean, listener: DialogInterface.OnCancelListener) : super(context, cancelable, listener) {
        init(context)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun init(context: Context) {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_load, null)
        _messageTv = loadingView.findViewById(R.id.waiting_tv)
        loadView = loadingView.findViewById(R.id.image_load)
        timeTV = loadingView.findViewById(R.id.tv_left)
        //加载动画
        startLoad()
        setCancelable(false)
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(loadingView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**开始加载动画 */
    private fun startLoad() {
        // Pivots at 0.5/0.5 of the view's own size, so the image spins in place around its centre.
        val anim = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 1200
        anim.repeatCount = Int.MAX_VALUE
        // With 12 steps over 1200 ms, the image jumps 30 degrees every 100 ms instead of turning
        // smoothly.
        anim.interpolator = DecelerateAccelerateInterpolator()
        anim.fillAfter = true
        // If dialog_load lacks image_load, the animation is built but attached to nothing.
        if (loadView != null) {
            loadView!!.setAnimation(anim)
        }
        anim.startNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isTablet is nullable and forced with !!, so a null value throws during onCreate.
        if (TDevice.isTablet!!) {
            val widthPx = TDevice.dpToPixel(360f).toInt()
            // Example: 360dp at density 2 is 720 px. On a 1200 px wide screen the width becomes
            // 720; on a 700 px screen the default width is kept.
            if (widthPx < TDevice.screenWidth) {
                val lp = window!!.attributes
                lp.width = widthPx
                window!!.attributes = lp
            }
        }

        window!!.setGravity(Gravity.CENTER)
    }

    fun setMessage(message: Int) {
        _messageTv!!.setText(message)
    }

    fun setMessage(message: String) {
        _messageTv!!.setText(message)
    }

    fun setTimeMessage(message: String) {
        timeTV!!.setText(message)
    }


    fun hideMessage() {
        _messageTv!!.visibility = View.GONE
    }

    // 自定义加载样式的插值函数
    private inner class DecelerateAccelerateInterpolator : Interpolator {

        /**
         * Floors the progress to twelfths, e.g. 0.49 → 5.88 → 5 → 0.4167, and 0.5 stays 0.5,
         * giving a step function from 0 to 1.
         */
        override fun getInterpolation(input: Float): Float {
            // 分成12段向下取整
            return ((input * 12).toInt() / 12.0).toFloat()
        }
    }

    // 处理用户手动按掉对话框的问题
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes these keys; any other key, Back included, goes to the default
        // handling, and setCancelable(false) keeps Back from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            TLog.e(TAG, "onKeyDown", "您按下了HOME按键或者是菜单按键")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
        startLoad()
    }

    companion object {
        private var TAG = "WaitDialog"


        /**
         * 两种任选一种
         */
        fun hide(context: Context) {
            // A context that does not implement DialogControl is silently ignored.
            if (context is DialogControl) {
                (context as DialogControl).hideWaitDialog()
            }
        }

        /**
         * @return 传入为null时返回true
         */
        fun dismiss(dialog: WaitDialog?): Boolean {
            // A result of true means nothing was done because the dialog was null.
            if (dialog != null) {
                dialog.dismiss()
                return false
            } else {
                return true
            }
        }

        /**
         * @return 传入为null时返回true
         */
        fun hide(dialog: WaitDialog?): Boolean {
            if (dialog != null) {
                // hide() only makes the window invisible and keeps the dialog for a later show,
                // unlike dismiss().
                dialog.hide()
                return false
            } else {
                return true
            }
        }

        fun show(context: Context) {
            if (context is DialogControl) {
                (context as DialogControl).showWaitDialog()
            }
        }

        /**
         * @return 传入为null时返回true
         */
        fun show(waitdialog: WaitDialog?): Boolean {
            if (waitdialog != null) {
                waitdialog.show()
                return false
            } else {
                return true
            }
        }
    }

}
