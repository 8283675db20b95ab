// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only the members the app
// calls, written from its callers.
package com.previewlibrary.loader

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** Loads the pictures of a preview into its image views. */
interface IZoomMediaLoader {
    fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget)
    fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget)
    fun onStop(context: Fragment)
    fun clearMemory(c: Context)
}
