// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.welvenia.android.uikit.androidResource
import net.welvenia.android.uikit.androidText
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * A photo slot: the image with a close button on its corner, its name underneath (with a red star
 * for required photos) and, once a listener is set, a link to a sample photo. From a layout it takes `android:src` as the placeholder and
 * `android:text` as the name.
 */
class UIKitFormItemImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIKitFormItemView(context, attrs) {

    val imageView = ImageView(context)
    private val closeView = TextView(context)
    private val starView = TextView(context)
    private val demoView = TextView(context)
    /** The text view of the photo's name. */
    val imgNameView = TextView(context)

    /** The image view, under the name older screens use. */
    val tmpImg: ImageView
        get() = imageView

    var imageClickListener: ((View) -> Unit)? = null

    private var closeClickListener: ((View) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(8.dpInt, 8.dpInt, 8.dpInt, 8.dpInt)
        imageView.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.parseColor("#F5F5F5"))
            attrs.androidResource("src").takeIf { it != 0 }?.let { setImageResource(it) }
            onClick { imageClickListener?.invoke(it) }
        }
        closeView.apply {
            text = "×"
            textSize = 14f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#99000000"))
            visibility = GONE
            onClick { closeClickListener?.invoke(it) }
        }
        val frame = FrameLayout(context).apply {
            addView(imageView, FrameLayout.LayoutParams(150.dpInt, 100.dpInt))
            addView(closeView, FrameLayout.LayoutParams(20.dpInt, 20.dpInt, Gravity.TOP or Gravity.END))
        }
        starView.apply {
            text = "*"
            setTextColor(Color.RED)
            visibility = GONE
        }
        imgNameView.apply {
            textSize = 13f
            setTextColor(Color.parseColor("#666666"))
            text = attrs.androidText(context, "text")
        }
        val caption = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setPadding(0, 6.dpInt, 0, 0)
            addView(starView)
            addView(imgNameView)
        }
        demoView.apply {
            text = "查看示例"
            textSize = 12f
            setTextColor(Color.parseColor("#4245F3"))
            visibility = GONE
        }
        addView(frame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(caption, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(demoView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** The photo's name. */
    var imageText: String?
        get() = imgNameView.text?.toString()
        set(value) {
            imgNameView.text = value
        }

    var closeVisibility: Int
        get() = closeView.visibility
        set(value) {
            closeView.visibility = value
        }

    fun setImageText(text: CharSequence?) {
        imgNameView.text = text
    }

    fun setCloseVisibility(visibility: Int): UIKitFormItemImage = apply { closeVisibility = visibility }

    fun setStarVisibility(visibility: Int) {
        starView.visibility = visibility
    }

    fun setImageClickListener(listener: (View) -> Unit): UIKitFormItemImage =
        apply { imageClickListener = listener }

    /** Shows a 查看示例 link under the name; [listener] runs when it is tapped. */
    fun setLookDemoClickListener(listener: (View) -> Unit) {
        demoView.visibility = VISIBLE
        demoView.onClick(listener)
    }

    /** [listener] gets the close button. */
    fun setImageCloseClickListener(listener: (View) -> Unit) {
        closeClickListener = listener
    }
}
