// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.barteksc.pdfviewer.listener

fun interface OnPageChangeListener {
    fun onPageChanged(page: Int, pageCount: Int)
}

fun interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}

fun interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable?)
}
