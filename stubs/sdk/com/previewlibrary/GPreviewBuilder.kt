// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only the members the app
// calls, written from its callers.
package com.previewlibrary

import android.app.Activity
import androidx.fragment.app.Fragment
import com.previewlibrary.enitity.IThumbViewInfo

/**
 * Collects what a full-screen picture preview would show. [start] opens no screen here; it makes
 * this builder the [lastStarted] one, where its settings can be read.
 */
class GPreviewBuilder private constructor(val activity: Activity?, val fragment: Fragment?) {

    enum class IndicatorType { Dot, Number }

    var data: List<IThumbViewInfo> = emptyList()
        private set
    var currentIndex = 0
        private set
    var isDrag = false
        private set
    var sensitivity = 0.5f
        private set
    var type = IndicatorType.Dot
        private set
    var isFullscreen = false
        private set

    fun <T : IThumbViewInfo> setData(list: List<T>): GPreviewBuilder = apply { data = ArrayList(list) }

    fun setCurrentIndex(index: Int): GPreviewBuilder = apply { currentIndex = index }

    /** Drag down to close, once dragged past [sensitivity] (0 to 1) of the height. */
    fun setDrag(isDrag: Boolean, sensitivity: Float): GPreviewBuilder = apply {
        this.isDrag = isDrag
        this.sensitivity = sensitivity
    }

    fun setType(type: IndicatorType): GPreviewBuilder = apply { this.type = type }

    fun setFullscreen(isFullscreen: Boolean): GPreviewBuilder = apply { this.isFullscreen = isFullscreen }

    fun start() {
        // The library's start launches its preview activity with these settings as intent extras;
        // lastStarted exists only in this stub.
        lastStarted = this
    }

    companion object {
        @JvmStatic
        var lastStarted: GPreviewBuilder? = null
            private set

        @JvmStatic
        fun from(activity: Activity) = GPreviewBuilder(activity, null)

        @JvmStatic
        fun from(fragment: Fragment) = GPreviewBuilder(fragment.activity, fragment)
    }
}
