/*
 * Renders a text string as a QR code bitmap, either on its own or painted over a template image
 * from the app's assets. Every public path goes through getBitmapPixelsWH, which gets a module
 * matrix from ZXing and turns it into a row-major ARGB pixel array with its width and height.
 * createBitmap copies that array into a new bitmap, while the template paths overwrite a rectangle
 * of the decoded asset at the given offsets.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

object QRCodeUtil {
    /**
     * Width and height are read back from the matrix rather than assumed to equal size, because
     * ZXing can return a larger matrix when size is below the code's minimum.
     */
    private fun getBitmapPixelsWH(electronCodeString: String, size: Int): Triple<Int, Int, IntArray> {
        val qrCode = getQRBitMatrix(electronCodeString, size)
        val qrWidth = qrCode.width
        val qrHeight = qrCode.height
        val qrPixels = IntArray(qrWidth * qrHeight)
        for (i in 0 until qrHeight) {
            for (j in 0 until qrWidth) {
                // BitMatrix get takes x then y, so j is the column: pixel (3, 2) in a code 200
                // wide lands at index 2*200+3 = 403.
                if (qrCode[j, i]) {
                    // Set modules become opaque black and clear ones become opaque white in
                    // ARGB_8888.
                    qrPixels[i * qrWidth + j] = 0xff000000.toInt()
                } else {
                    qrPixels[i * qrWidth + j] = 0xffffffff.toInt()
                }
            }
        }
        return Triple(qrWidth, qrHeight, qrPixels)
    }

    private fun getQRBitMatrix(electronCodeString: String, size: Int): BitMatrix {
        val qrCodeWriter: MultiFormatWriter = MultiFormatWriter()
        val hints = mapOf(
            EncodeHintType.MARGIN to 0
        )
        return qrCodeWriter.encode(electronCodeString, BarcodeFormat.QR_CODE, size, size, hints)
    }

    fun createBitmap(text: String, size: Int): Bitmap {
        val (qrWidth, qrHeight, qrPixels) = getBitmapPixelsWH(text, size)
        // 绘制二维码图片
        val qrBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888)
        qrBitmap.setPixels(qrPixels, 0, qrWidth, 0, 0, qrWidth, qrHeight)
        return qrBitmap
    }

    fun createBitmapByTemplate(
        context: Context,
        templateName: String,
        electronCodeString: String,
        offsetX: Int,
        offsetY: Int,
        size: Int
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            // The template must be mutable because setPixels throws on an immutable bitmap.
            inMutable = true
        }
        val bitmap = BitmapFactory.decodeStream(context.resources.assets.open(templateName), null, options)
        if (bitmap != null) {
            val (qrWidth, qrHeight, qrPixels) = getBitmapPixelsWH(electronCodeString, size)
            // The rectangle from offsetX to offsetX+qrWidth and from offsetY to offsetY+qrHeight
            // must lie inside the template, or setPixels throws.
            bitmap.setPixels(qrPixels, 0, qrWidth, offsetX, offsetY, qrWidth, qrHeight)
            return bitmap
        } else {
            // A template that cannot be decoded gives null, but a missing asset still throws from
            // open.
            return null
        }
    }

    fun createBitmapByTemplateConfig(context: Context, config: TemplateConfig): Bitmap? {
        // Inside run, the bare names resolve to config's properties, so each argument forwards the
        // matching field.
        return config.run {
            createBitmapByTemplate(
                context = context,
                templateName = filename,
                electronCodeString = qrCodeString,
                offsetX = offsetX,
                offsetY = offsetY,
                size = size
            )
        }
    }

    data class TemplateConfig(
        /**
         * 模版图片文件名
         */
        var filename: String,
        /**
         * 二维码字符串
         */
        var qrCodeString: String,
        /**
         * X轴偏移量
         */
        var offsetX: Int,
        /**
         * Y轴偏移量
         */
        var offsetY: Int,
        /**
         * 二维码大小
         */
        var size: Int,
        /**
         * 二维码下方文字范围
         */
        var textBounds: Rect,
    )
}
