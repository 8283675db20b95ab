/*
 * A form item that inflates an image and a close button into itself, fills both from styled
 * attributes, and passes taps on each to replaceable lambdas. A tap is passed on only while the
 * tapped view is shown. Hiding the image with a null drawable, or hiding the close button through
 * its visibility, therefore also silences that view's listener. The default listeners do nothing
 * until the set methods replace them.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alberix.huilaidian.nagent.R
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.form.UIKitFormItemView

class FormItemImage : UIKitFormItemView {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Resource id of the XML placeholder, or -1 when none was given; only init assigns it.
     */
    var holderImageId : Int = -1
        private set

    private var mImageClickListener : (View) -> Unit = {}

    private var mCloseClickListener : (View) -> Unit = {}

    /**
     * Assigned during init from R.id.image, so it can be read once any constructor has returned.
     */
    lateinit var imageView: ImageView

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet? = null) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // attachToRoot true makes this view the parent of the inflated layout, which the later
        // findViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_form_image, this, true)

        val array = context.obtainStyledAttributes(attrs, R.styleable.UIKitFormItemImage)
        // index 1: placeholder image, index 0: close button visibility
        holderImageId = array.getResourceId(1, -1)
        val holderImage = array.getDrawable(1)
        this.imageView = findViewById(R.id.image)
        this.setImageDrawable(holderImage)
        findViewById<ImageView>(R.id.image).onClick {
            if (findViewById<ImageView>(R.id.image).isShown) {
                mImageClickListener.invoke(it)
            }
        }

        // The attribute is read as a raw int and applied directly as a View visibility, defaulting
        // to INVISIBLE when absent.
        val deleteVisibility = array.getInt(0, INVISIBLE)
        findViewById<ImageView>(R.id.close).visibility = deleteVisibility
        findViewById<ImageView>(R.id.close).onClick {
            if (findViewById<ImageView>(R.id.close).isShown) {
                mCloseClickListener.invoke(it)
            }
        }
        array.recycle()
    }

    /**
     * A null drawable hides the image with INVISIBLE, which keeps its space, and leaves the
     * previous drawable in place.
     */
    fun setImageDrawable(drawable: Drawable?) {
        if (drawable != null) {
            findViewById<ImageView>(R.id.image).visibility = VISIBLE
            findViewById<ImageView>(R.id.image).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.image).visibility = INVISIBLE
        }
    }

    fun setCloseVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.close).visibility = visibility
    }

    fun setImageClickListener(listener: (View) -> Unit) {
        mImageClickListener = listener
    }

    fun setImageCloseClickListener(listener: (View) -> Unit) {
        mCloseClickListener = listener
    }
}
