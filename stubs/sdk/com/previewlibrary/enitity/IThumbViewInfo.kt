// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only the members the app
// calls, written from its callers.
package com.previewlibrary.enitity

/** A picture to preview. */
interface IThumbViewInfo {
    /**
     * The library's interface also extends Parcelable and asks for the picture's bounds.
     */
    fun getUrl(): String?
}
