/*
 * Renders text as a CODE_128 barcode or a QR code bitmap with ZXing. Each create*1 method encodes
 * into a bit matrix and copies it row by row into an ARGB pixel array. The public create1DCode and
 * create2DCode then pass that bitmap through changeBackgroud to lay it over white. The size fields
 * act as fixed defaults, since nothing here assigns them.
 */
package com.alberix.huilaidian.nagent.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

object MyCodeUtil {
    private val TAG = MyCodeUtil::class.java.simpleName
    // 二维码默认大小
    private var CODE_WIDTH = 360
    private var CODE_HEIGHT = 360
    private var HEIGHT_CODE = 65
    private var width_test = 360


    /**
     * Copies the bitmap onto a new one of the same size and config, filling white first so its
     * transparent pixels come out white; Paint.color carries its own alpha, so after that
     * assignment the paint is opaque white.
     */
    private fun changeBackgroud(orginBitmap: Bitmap): Bitmap {
        val decorationPaint = Paint()
        decorationPaint.alpha = 0
        decorationPaint.color = Color.WHITE
        decorationPaint.isAntiAlias = true

        // 新建一个同样大小的图片，画码
        val finalBitmap = Bitmap.createBitmap(orginBitmap.width, orginBitmap.height, orginBitmap.config)
        val decorationCanvas = Canvas(finalBitmap)
        // 画白色背景
        decorationCanvas.drawRect(
            0.0f, 0.0f, orginBitmap.width.toFloat(),
            orginBitmap.height.toFloat(), decorationPaint
        )
        decorationCanvas.drawBitmap(orginBitmap, 0f, 0f, decorationPaint)
        return finalBitmap
    }

    /**
     * 一维码
     */
    @Throws(WriterException::class)
    fun create1DCode1(content: String): Bitmap {
        val hst = HashMap<EncodeHintType, Any>()
        hst[EncodeHintType.MARGIN] = 0 //边框距
        hst[EncodeHintType.ERROR_CORRECTION] = 0 //容错级别
        val writer = MultiFormatWriter()
        // Requests 360 by 65 with no margin; the bitmap below is sized from the returned matrix,
        // not from these numbers.
        val matrix = writer.encode(content, BarcodeFormat.CODE_128, width_test, HEIGHT_CODE, hst)
        val width = matrix.width
        val height = matrix.height
        TLog.e(TAG, "create1DCode1", "width: $width; height: $height")
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (matrix.get(x, y))
                    // -0x1000000 is 0xFF000000, opaque black; unset entries stay 0, fully
                    // transparent. The index is row-major: at width 360, x=2 and y=1 land at 362.
                    pixels[y * width + x] = -0x1000000
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * @method 生成二维码
     * @param str 二维码的内容
     * @return Bitmap 二维码图片
     */
    @Throws(WriterException::class)
    fun create2DCode1(str: String, width: Int = CODE_WIDTH, height: Int = HEIGHT_CODE): Bitmap {
        val writer = MultiFormatWriter()
        val matrix = writer.encode(
            str,
            BarcodeFormat.QR_CODE, width, height
        )
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (matrix.get(x, y))
                    pixels[y * width + x] = -0x1000000
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    @Throws(WriterException::class)
    fun create1DCode(content: String): Bitmap {
        val finalBitmap = create1DCode1(content)
        return changeBackgroud(finalBitmap)
    }

    @Throws(WriterException::class)
    fun create2DCode(str: String,  width: Int = CODE_WIDTH, height: Int = CODE_HEIGHT): Bitmap {
        val orginBitmap = create2DCode1(str,width, height)
        return changeBackgroud(orginBitmap)
    }
}
