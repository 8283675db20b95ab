// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * An advert: an image with a close button under it. The image is loaded by the function given to
 * [setDisplayImage]. A tap on the image or on close calls its listener and closes the dialog.
 */
class AdvertDialogFragment : BasicDialogFragment() {

    private var imageUrl: String? = null
    private var displayImage: (ImageView, String) -> Unit = { _, _ -> }
    private var adsClickListener: (View) -> Unit = {}
    private var adsCloseListener: (View) -> Unit = {}

    fun setAdsImageUrl(url: String?) {
        imageUrl = url
    }

    fun setDisplayImage(loader: (image: ImageView, url: String) -> Unit) {
        displayImage = loader
    }

    fun setAdsClickListener(listener: (View) -> Unit) {
        adsClickListener = listener
    }

    fun setAdsCloseListener(listener: (View) -> Unit) {
        adsCloseListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val image = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            onClick {
                adsClickListener(it)
                dismiss()
            }
        }
        val close = TextView(context).apply {
            text = "×"
            textSize = 24f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            onClick {
                adsCloseListener(it)
                dismiss()
            }
        }
        imageUrl?.let { displayImage(image, it) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(image, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(close, LinearLayout.LayoutParams(40.dpInt, 40.dpInt).apply { topMargin = 16.dpInt })
        }
    }
}
