// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only the members the app
// calls, written from its callers.
package com.previewlibrary.loader

import android.graphics.drawable.Drawable

/** Told by an [IZoomMediaLoader] how loading one picture ended. */
interface MySimpleTarget {
    fun onResourceReady()
    fun onLoadFailed(errorDrawable: Drawable?)
}
