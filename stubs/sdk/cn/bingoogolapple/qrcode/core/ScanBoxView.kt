// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing), which no registry serves: only the
// members the app calls, written from its callers.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import kotlin.math.min

/** The square frame that shows where to hold the code, with a tip text under it. */
class ScanBoxView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tipText: String? = null

    fun setTipText(tipText: String?) {
        this.tipText = tipText
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This draws a fixed white square at 65% of the shorter side, whereas BGAQRCode's box is
        // styled from the qrcv_ attributes and animates a scan line.
        val side = min(width, height) * 0.65f
        val left = (width - side) / 2f
        val top = (height - side) / 2f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(2f)
        paint.color = Color.WHITE
        canvas.drawRect(left, top, left + side, top + side, paint)
        val tip = tipText
        if (!tip.isNullOrEmpty()) {
            paint.style = Paint.Style.FILL
            paint.textSize = dp(14f)
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(tip, width / 2f, top + side + dp(24f), paint)
        }
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
