/*
 * Produces Bitmaps from views, drawables, image files, file descriptors and other bitmaps, and
 * writes bitmaps to app files, cache files, the media store or a public folder. Views are captured
 * in two ways: the drawing-cache methods change the view's cache flag and cache background, take
 * the cached bitmap, then put the settings back, while the convert methods draw the view onto a
 * new white canvas. The decoding methods decode twice: first bounds only, then a real decode whose
 * inSampleSize comes from calculateInSampleSize or an inline ratio. compressImage supplies
 * saveBitmap2Cache, and readPictureDegree with toturn lets getSmallBitmap(String) undo EXIF
 * rotation.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Log
import android.view.View
import com.alberix.huilaidian.nagent.common.Constants
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtil {
    /**
     * Returns null when the view is null or its drawing cache cannot be built. The view is
     * measured and laid out at exactly width by height and drawn at full alpha. On the success
     * path its alpha, cache flag and cache background color are restored afterwards.
     */
    fun getViewBitmap(comBitmap: View?, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (comBitmap != null) {
            comBitmap.clearFocus()
            comBitmap.isPressed = false
            val willNotCache = comBitmap.willNotCacheDrawing()
            comBitmap.setWillNotCacheDrawing(false)

            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            val color = comBitmap.drawingCacheBackgroundColor
            comBitmap.setDrawingCacheBackgroundColor(0)

            // A non-zero color means any existing cache was built with a filled background, so it
            // is dropped to force a rebuild with the transparent background set above.
            if (color != 0) {
                comBitmap.destroyDrawingCache()
            }

            // 测量
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.EXACTLY
            )
            // EXACTLY specs force the measured size to be width by height whatever the view's
            // layout params say, and the layout call then places it at the origin with that size.
            comBitmap.measure(widthSpec, heightSpec)
            val originalAlpha = comBitmap.alpha
            comBitmap.alpha = 1.0f
            // 布局
            comBitmap.layout(0, 0, width, height)
            // 获取图片
            comBitmap.buildDrawingCache()
            val cacheBitmap = comBitmap.drawingCache
            if (cacheBitmap == null) {
                Log.e(
                    "view.ProcessImageToBlur",
                    "failed getViewBitmap($comBitmap)",
                    RuntimeException()
                )
                return null
            }
            bitmap = Bitmap.createBitmap(cacheBitmap)

            // Restore the view
            comBitmap.alpha = originalAlpha
            comBitmap.destroyDrawingCache()
            comBitmap.setWillNotCacheDrawing(willNotCache)
            comBitmap.setDrawingCacheBackgroundColor(color)
        }
        return bitmap
    }

    /**
     * screen shot for the specific activity
     *
     * @param activity Activity
     * @return screen Bitmap
     */
    fun shotScreen(activity: Activity): Bitmap {
        // Lays out the window's decor view at the display size and returns a bitmap from its
        // drawing cache. There is no try/catch here, so a failure to get the cache propagates to
        // the caller.
        val view = activity.window.decorView
        // 测试屏幕的宽高组获取bitmap
        view.layout(0, 0, activity.windowManager.defaultDisplay.width, activity.windowManager.defaultDisplay.height)
        view.isDrawingCacheEnabled = true
        return Bitmap.createBitmap(view.drawingCache)
    }

    /**
     * 截图view里面的内容生成bitmap
     *
     * @param v View
     * @return Bitmap
     */
    fun shotViewBitmap(v: View): Bitmap? {
        // Keeps the view's current width and height and returns null if any step throws, because
        // every exception is caught and only printed.
        v.clearFocus()
        v.isPressed = false
        var bitmap: Bitmap? = null
        try {
            // 测试view的宽高组获取bitmap
            v.layout(0, 0, v.width, v.height)
            v.isDrawingCacheEnabled = true
            // 创建位图
            v.buildDrawingCache()
            bitmap = Bitmap.createBitmap(v.drawingCache)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 首选压缩图片质量法
     */
    private fun compressImage(image: Bitmap): ByteArray {
        // The first attempt is PNG, which ignores the quality value. Each pass lowers quality by
        // 30, so JPEG is tried at 70, 40 and 10, and the loop stops when quality would reach -20.
        // If the PNG bytes already fit within Constants.IMG_MAX_SIZE they are returned as they
        // are, so the format of the result can vary. If the quality-10 JPEG is still too large, it
        // is returned anyway.
        var count = 0
        val baos = ByteArrayOutputStream()
        var quality = 100
        image.compress(Bitmap.CompressFormat.PNG, quality, baos)
        while (baos.toByteArray().size > Constants.IMG_MAX_SIZE) {
            count++
            quality -= 30
            if (quality <= 0) {
                break
            }
            // This logs the size from the previous attempt, before the stream is reset for the
            // next one.
            TLog.d(javaClass.simpleName, "compressImage", "压缩次数:$count  前大小:" + baos.size())
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            TLog.d(
                javaClass.simpleName,
                "compressImage",
                "压缩次数:" + count + "  " + "比例（" + quality + "）后大小:" + baos.size()
            )
        }
        return baos.toByteArray()
    }

    /**
     * Save bitmap to the specific image file
     *
     * @param bitmap原始bitmap, fileName 新文件相对目录名
     * @param quality JPEG compression quality (0-100, 100 best)
     * @return saved file path
     */
    fun saveBitmap2File(fileName: String, bitmap: Bitmap, quality: Int, existDel: Boolean): String? {
        try {
            // Writes a JPEG at the given quality into the file that FileUtils.createImageFile
            // returns and gives back its path. An IOException makes the method return null.
            val saveFile = FileUtils.createImageFile(fileName)
            // save
            val fos = FileOutputStream(saveFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
            fos.close()
            return if (saveFile != null) {
                saveFile.path
            } else {
                throw  NullPointerException()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Save bitmap to the specific cache file
     *
     * @param bitmap 原始bitmap, fileName 缓存文件名
     * @return decoded compressed bitmap and saved file path
     */
    fun saveBitmap2Cache(bitmap: Bitmap, fileName: String): Pair<Bitmap?, String?>? {
        // There are three outcomes: Pair(null, null) when no cache file could be created, null on
        // an IOException, or the decoded compressed bitmap with the file path.
        val saveFile =
            FileUtils.createCacheFile(fileName)
        var result: Pair<Bitmap?, String?>? = Pair(null, null)
        if (saveFile != null) {
            try {
                val fos = FileOutputStream(saveFile.path)
                val buffer = compressImage(bitmap)
                // The returned bitmap is decoded from the same bytes that are written. It
                // therefore shows any quality loss added by compressImage.
                val outbitmap = BitmapFactory.decodeStream(ByteArrayInputStream(buffer))
                fos.write(buffer)
                TLog.d(
                    javaClass.simpleName,
                    "saveBitmap2Cache2.saveFile1",
                    "" + saveFile.readBytes().size
                )
                result = Pair(outbitmap, saveFile.path)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()

                return null
            }
        }

        return result
    }

    /**
     * Calculate the sampling proportion of Bitmap according to the target width
     * height
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        // Worked example: a 4000x3000 image with 1028x1028 requested gives heightRatio
        // round(2.92)=3 and widthRatio round(3.89)=4, so the result is 3. Because the ratios are
        // rounded, the result can be 0: a 400x1500 image gives widthRatio round(0.39)=0. The
        // getSmallBitmap methods check for that case. Bounds of -1 from a failed decode never
        // exceed the request, so they give 1.
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            val heightRatio = Math.round(height.toFloat()
                    / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat()
                    / reqWidth.toFloat())
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    /**
     * Measure the view and convert it to Bitmap
     *
     * @param view View
     * @return Bitmap
     */
    fun convertMeasureBitmap(view: View): Bitmap {
        // The view is re-measured with its current width (exact) and height (at most). The bitmap
        // size, however, comes from view.width and view.height, which are the laid-out size and
        // not the measured one.
        val bitmap: Bitmap
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.AT_MOST)
        )
        bitmap = convertViewToBitmap(view, view.width, view.height)
        return bitmap
    }

    /**
     * Convert View to Bitmap
     *
     * @param view View
     * @return Bitmap
     */
    fun convertBitmap(view: View): Bitmap {
        return convertViewToBitmap(view, view.width, view.height)
    }

    /**
     * Convert View to Bitmap
     *
     * @param view View
     * @return Bitmap
     */
    fun convertViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // Fills the bitmap with white first, so transparent parts of the view come out white. A
        // zero width or height makes Bitmap.createBitmap throw.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Convert Drawable to Bitmap
     *
     * @param drawable 需要转化的Drawable
     * @return Bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Opaque drawables use RGB_565 at 2 bytes per pixel, and all others use ARGB_8888 at 4
        // bytes. A drawable with no intrinsic size reports -1, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE)
                Bitmap.Config.ARGB_8888
            else
                Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图 此方法有两点好处：
     * 1. 使用较小的内存空间，第一次获取的bitmap实际上为null，只是为了读取宽度和高度，
     * 第二次读取的bitmap是根据比例压缩过的图像，第三次读取的bitmap是所要的缩略图。 2.
     * 缩略图对于原图像来讲没有拉伸，这里使用了工具ThumbnailUtils，使 用这个工具生成的图像不会被拉伸。
     *
     * @param imagePath 图像的路径
     * @param width 指定输出图像的宽度
     * @param height 指定输出图像的高度
     * @return 生成的缩略图
     */
    fun getImageThumbnail(imagePath: String, width: Int, height: Int): Bitmap? {
        // Example: a 4000x3000 file with a 200x200 target gives integer ratios 20 and 15, so
        // inSampleSize is 15. For an image smaller than the target the ratio is 0, which the
        // decoder treats like 1. A zero width or height throws ArithmeticException.
        // extractThumbnail then center-crops to width by height and recycles the intermediate
        // bitmap.
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, options)
        options.inJustDecodeBounds = false
        // 设置为缩放
        val h = options.outHeight
        val w = options.outWidth
        val beWidth = w / width
        val beHeight = h / height
        var be: Int
        if (beWidth < beHeight) {
            be = beWidth
        } else {
            be = beHeight
        }
        options.inSampleSize = be
        // 重新读入图片，读取缩放后的bitmap

        // 压缩图片
        bitmap = BitmapFactory.decodeFile(imagePath, options)
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        return bitmap
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    fun readPictureDegree(path: String): Int {
        // Only the three pure rotation orientations are mapped. Flipped or transposed
        // orientations, a missing tag or an IOException all give 0.
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * 旋转图片
     *
     * @param img
     * @param degree
     * @return Bitmap
     */
    fun toturn(img: Bitmap, degree: Int): Bitmap {
        // Rotates around the origin. The new bitmap is sized to the rotated bounds, so a 400x300
        // image turned 90 degrees becomes 300x400. Passing true enables filtering, which smooths
        // the result.
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val width = img.width
        val height = img.height
        return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true)
    }

    /**
     * 读取照片，并进行尺寸固定，角度调整（照片需要在子线程中进行读取）
     *
     * @param filePath
     * @return Bitmap
     */
    fun getSmallBitmap(filePath: String): Bitmap {
        val bitmap: Bitmap
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // Bounds of -1 mean the decoder could not read the header. EXIF image length and width are
        // then used, and each defaults to 1 when its tag is missing.
        if (options!!.outHeight == -1 || options!!.outWidth == -1) {
            // 定义一个exif对象，用于读取图片属性
            val exif: ExifInterface
            try {
                exif = ExifInterface(filePath)
                val imageHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1)
                val imageWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1)
                options!!.outHeight = imageHeight
                options!!.outWidth = imageWidth
            } catch (e: IOException) {
                e.toString()
            }

        }
        // Targets 1028 pixels per side. If the computed sample size is 0, the whole Options is
        // replaced, so the image is decoded at full resolution.
        options!!.inSampleSize = calculateInSampleSize(options, 1028, 1028)
        if (options!!.inSampleSize == 0) {
            options = BitmapFactory.Options()
        }
        options.inJustDecodeBounds = false
        // If the file cannot be decoded, this yields null and toturn then throws. A successful
        // decode is rotated by the EXIF angle before it is returned.
        val oversizeBit = BitmapFactory.decodeFile(filePath, options)
        val degree = readPictureDegree(filePath)
        bitmap = toturn(oversizeBit, degree)

        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", bitmap!!.byteCount.toString() + "")
        return bitmap
    }

    /**
     * 照片读取大小
     */
    fun getSmallBitmap(fd: ParcelFileDescriptor): Bitmap? {
        // Same two-pass decode as the path version, but with a 1080 target and no EXIF rotation.
        // It returns null when the descriptor cannot be decoded.
        val bitmap: Bitmap?
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true
        BitmapFactory.decodeFileDescriptor(fd.fileDescriptor, null, options)
        options!!.inSampleSize = calculateInSampleSize(options, 1080, 1080)
        if (options!!.inSampleSize == 0) {
            options = BitmapFactory.Options()
        }
        options.inJustDecodeBounds = false
        bitmap = BitmapFactory.decodeFileDescriptor(fd.fileDescriptor, null, options)
        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", (if (bitmap == null) null else bitmap.byteCount).toString() + "")
        return bitmap
    }

    /**
     * 照片读取大小
     */
    fun getSmallBitmap(bitmap: Bitmap): Bitmap {
        var compressBitmap: Bitmap?
        val baos = ByteArrayOutputStream()
        // Encodes the whole bitmap as lossless PNG to get bytes for the two-pass decode. The
        // result is then downsampled toward 1080 pixels per side.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val datBuffer = baos.toByteArray()
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        options!!.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(datBuffer, 0, datBuffer.size, options)
        options!!.inSampleSize = calculateInSampleSize(options, 1080, 1080)
        if (options!!.inSampleSize == 0) {
            options = BitmapFactory.Options()
        }
        options.inJustDecodeBounds = false
        compressBitmap = BitmapFactory.decodeByteArray(datBuffer, 0, datBuffer.size, options)
        TLog.d(javaClass.simpleName, "getSmallBitmap.bitmap", compressBitmap!!.byteCount.toString() + "")
        return compressBitmap

    }

    /**
     * Recompress the bitmap as JPEG (quality 40) and decode it again
     */
    fun bitmapToString(bitmap: Bitmap): Bitmap {
        // Round-trips the bitmap through JPEG at quality 40. JPEG stores no alpha, so transparency
        // is lost in the decoded result.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        val appicon = baos.toByteArray()// 转为byte数组
        return BitmapFactory.decodeByteArray(appicon, 0, appicon.size)
    }

    /**
     * 保存图片到本地
     */
    fun saveBitmap2File(bitmap: Bitmap, path: String, quality: Int) {
        // Writes a JPEG to the given absolute path. Every exception is caught and only printed, so
        // the caller cannot tell whether the save worked.
        try {
            // 创建文件流，指定保存的路径
            val fileOutputStream = FileOutputStream(path)
            // 保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
            // 刷新
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 保存图片到相册
     *
     * @param mContext
     * @param bitmap -- 将要保存的图片
     */
    fun saveImage(mContext: Context, bitmap: Bitmap, quality: Int): String? {
        // Returns the string that MediaStore.Images.Media.insertImage gives back, or null when
        // external storage is not mounted. The file name is built from the current time in
        // milliseconds.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val photoDirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).path
            val photoFileName = "slip_" + System.currentTimeMillis() + ".jpg"
            val imgpath =
                MediaStore.Images.Media.insertImage(mContext.contentResolver, bitmap, photoFileName, "")
            val paths = arrayOf(photoDirPath + "/" + photoFileName)
            MediaScannerConnection.scanFile(mContext, paths, null, null)
            return imgpath
        }
        return null
    }

    /**
     * Delegates to saveImage with quality 25.
     */
    fun saveImage25(mContext: Context, bitmap: Bitmap): String? {
        return saveImage(mContext, bitmap, 25)
    }

    /**
     * 保存图片到画廊
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        // 首先保存图片
        val storePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qrcode"
        // Writes into a "qrcode" folder at the root of external storage. mkdir creates only that
        // one level.
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            val isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.flush()
            fos.close()

            //保存图片后发送广播通知更新数据库
            val uri = Uri.fromFile(file)
            // The scan broadcast is sent whether or not compress succeeded. The method returns
            // true only when compress reported success and no IOException occurred.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            if (isSuccess) {
                ToastUtils.toast("以保存至:" + file.path)
                return true
            } else {
                return false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 从文件名创建图片文件
     *
     * @param fileName 创建文件所需文件名
     * @return 文件的Uri
     */
    fun createImagFile(fileName: String): Uri? {
        // Delegates directly to FileUtils.createImageFileReturnUri.
        return FileUtils.createImageFileReturnUri(fileName)
    }

    /**
     * 从文件名创建缓存文件
     */
    fun createImageCacheFile(fileName: String): Uri? {
        // Delegates directly to FileUtils.createCacheFileReturnUri.
        return FileUtils.createCacheFileReturnUri(fileName)
    }

    /**
     * 获取根布局的 bitmap
     */
    fun getRootViewBitmap(view: View): Bitmap? {
        // Captures the whole view hierarchy by passing the root view to shotViewBitmap.
        return shotViewBitmap(view.rootView)
    }

    /**
     * 获取view的bitmap
     * 为了便于使用提取出来的bitmap而不被重新回收掉,我们最好拷贝一份出来
     * @param v  为了避免当前view的背景色是透明的,我们可以在外面为其设置一个背景色
     */
    fun getViewBitmap(v: View): Bitmap? {
        // Unlike the sized overload, this does not measure, lay out or change alpha. It captures
        // the view at its current laid-out size and returns null when the drawing cache cannot be
        // built.
        var bitmap: Bitmap? = null
        v.clearFocus()
        v.isPressed = false

        //能够启用绘制缓存标识
        val willNotCache = v.willNotCacheDrawing()
        //设置允许绘制缓存
        v.setWillNotCacheDrawing(false)

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        val color = v.drawingCacheBackgroundColor
        //继续设置绘制缓存背景是完全透明的
        v.setDrawingCacheBackgroundColor(0)

        //原绘制缓存背景颜色不是透明的
        if (color != 0) {
            //销毁绘制缓存
            v.destroyDrawingCache()
        }

        //创建绘制缓存的bitmap
        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap($v)", RuntimeException())
            return null
        }

        //将bitmap拷贝出来, 因为销毁了绘制缓存之后, bitmap可能会跟着被销毁
        bitmap = Bitmap.createBitmap(cacheBitmap)

        // Restore the view
        //销毁绘制缓存
        v.destroyDrawingCache()
        //能够启用绘制缓存标识(再设置回来)
        v.setWillNotCacheDrawing(willNotCache)
        //再继续设置背景色为原来的颜色
        v.setDrawingCacheBackgroundColor(color)

        return bitmap
    }
}
