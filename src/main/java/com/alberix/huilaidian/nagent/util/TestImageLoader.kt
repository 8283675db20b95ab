package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.R
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget
import com.tencent.bugly.crashreport.CrashReport
import net.seldalix.android.cosext.CosObject

class TestImageLoader : IZoomMediaLoader {

    override fun clearMemory(c: Context) {
        // Glide's clearMemory must be called on the main thread.
        Glide.get(c).clearMemory()
    }

    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        // Requests are bound to the host activity, not the fragment, so they follow the activity
        // lifecycle. requireActivity throws IllegalStateException if the fragment is detached.
        Glide.with(context.requireActivity()).run {
            if (path.startsWith("file:///") || path.startsWith("http")) {
                // 本地图片和网络图片直接加载
                TLog.d("TestImageLoader","displayImage","fds- path:$path")
                asBitmap().load(path)
            } else {
                TLog.d("TestImageLoader","displayImage","bucket:${CosParamConfig.bucket} cos-path:$path")
                // COS 远程加载
                asBitmap().load(CosObject(CosParamConfig.bucket, path))
            }
        }.error(R.drawable.ic_default_image)
                .fitCenter()
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        // The failure goes to Bugly and then to the preview target; returning
                        // false lets Glide go on to show the error drawable.
                        CrashReport.postCatchedException(e);
                        simpleTarget.onLoadFailed(null)
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Only signals readiness; the bitmap itself is never passed to
                        // simpleTarget.
                        simpleTarget.onResourceReady()
                        return false
                    }
                })
                .into(imageView)
    }

    override fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        Glide.with(context.requireActivity()).run {
            if (path.startsWith("file:///") || path.startsWith("http")) {
                // 本地图片和网络图片直接加载
                TLog.d("TestImageLoader","displayImage","fds- path:$path")
                asGif().load(path)
            } else {
                TLog.d("TestImageLoader","displayImage","bucket:${CosParamConfig.bucket} cos-path:$path")
                // COS 远程加载
                asGif().load(CosObject(CosParamConfig.bucket ?: "", path))
            }
        }.diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.drawable.ic_default_image)
                .dontAnimate()
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                        CrashReport.postCatchedException(e);
                        simpleTarget.onLoadFailed(null)
                        return false
                    }

                    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        simpleTarget.onResourceReady()
                        // Returning false lets Glide put the GIF into imageView itself, like the
                        // bitmap path above.
                        return false
                    }
                })
                .into(imageView)
    }

    override fun onStop(context: Fragment) {
        // Pauses in-flight requests of the activity's RequestManager; nothing in this class
        // resumes them.
        Glide.with(context.requireActivity()).onStop()
    }
}
