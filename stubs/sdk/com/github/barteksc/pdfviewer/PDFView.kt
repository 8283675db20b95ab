// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

/** Shows the pages of a PDF one under the other, rendered with the platform's PdfRenderer. */
class PDFView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Pages can only be scrolled, with no pinch or double-tap zoom, both of which the library
     * gives by default.
     */
    private val scrollView = ScrollView(context)
    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var currentPage = -1

    init {
        setBackgroundColor(Color.LTGRAY)
        scrollView.addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun fromUri(uri: Uri) = Configurator(uri)

    inner class Configurator internal constructor(private val uri: Uri) {
        private var defaultPage = 0
        private var spacing = 0
        private var annotationRendering = false
        private var pageChange: OnPageChangeListener? = null
        private var loadComplete: OnLoadCompleteListener? = null
        private var pageError: OnPageErrorListener? = null
        private var scrollHandle: DefaultScrollHandle? = null

        fun defaultPage(page: Int) = apply { defaultPage = page }

        /** Space between pages, in dp. */
        fun spacing(spacing: Int) = apply { this.spacing = spacing }

        // The flag is kept but never read, so it changes nothing here. In the library it decides
        // whether annotations are drawn.
        fun enableAnnotationRendering(enabled: Boolean) = apply { annotationRendering = enabled }

        fun onPageChange(listener: OnPageChangeListener) = apply { pageChange = listener }

        fun onLoad(listener: OnLoadCompleteListener) = apply { loadComplete = listener }

        fun onPageError(listener: OnPageErrorListener) = apply { pageError = listener }

        fun scrollHandle(handle: DefaultScrollHandle) = apply { scrollHandle = handle }

        fun load() {
            pages.removeAllViews()
            currentPage = -1
            // Every page is rendered at once on the calling thread, and only then does onLoad run.
            // The library decodes in the background and renders pages as they come into view.
            val count = try {
                render()
            } catch (e: Exception) {
                Log.w("PDFView", "cannot open $uri", e)
                return
            } catch (e: LinkageError) {
                Log.w("PDFView", "no PDF renderer here", e)
                return
            }
            scrollHandle?.let { handle ->
                if (handle.parent == null) this@PDFView.addView(handle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
            }
            scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ -> showPage(pageAt(scrollY), count) }
            loadComplete?.loadComplete(count)
            val page = defaultPage.coerceIn(0, (count - 1).coerceAtLeast(0))
            scrollView.post { scrollView.scrollTo(0, pages.getChildAt(page)?.top ?: 0) }
            showPage(page, count)
        }

        /**
         * Renders every page into an image view; returns the number of pages. The members of
         * PdfRenderer.Page are called by name: kotlinc's class-file reader in this build sees none.
         */
        private fun render(): Int {
            val descriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: throw IllegalArgumentException("no file")
            val renderer = PdfRenderer(descriptor)
            try {
                val pageWidth = if (width > 0) width else resources.displayMetrics.widthPixels
                val gap = (spacing * resources.displayMetrics.density).toInt()
                for (i in 0 until renderer.pageCount) {
                    try {
                        val page = renderer.openPage(i)
                        val pageSize = page.javaClass.getMethod("getWidth").invoke(page) as Int to
                            page.javaClass.getMethod("getHeight").invoke(page) as Int
                        val bitmap = Bitmap.createBitmap(pageWidth, pageWidth * pageSize.second / pageSize.first, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.javaClass
                            .getMethod("render", Bitmap::class.java, Rect::class.java, Matrix::class.java, Int::class.javaPrimitiveType)
                            .invoke(page, bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        page.close()
                        val image = ImageView(context).apply {
                            setImageBitmap(bitmap)
                            adjustViewBounds = true
                        }
                        pages.addView(image, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                            if (i > 0) topMargin = gap
                        })
                    } catch (e: Exception) {
                        pageError?.onPageError(i, e)
                    }
                }
                return renderer.pageCount
            } finally {
                renderer.close()
            }
        }

        private fun pageAt(scrollY: Int): Int {
            for (i in pages.childCount - 1 downTo 0) if (pages.getChildAt(i).top <= scrollY + scrollView.height / 2) return i
            return 0
        }

        private fun showPage(page: Int, count: Int) {
            if (page == currentPage) return
            currentPage = page
            scrollHandle?.setPageNum(page + 1)
            pageChange?.onPageChanged(page, count)
        }
    }
}
