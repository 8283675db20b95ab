/*
 * A single image slot with a name label and an optional star marker, set up from XML attributes
 * and updated later through setters. init inflates the layout, caches the image view and the label
 * view, then applies the attributes. Each setter does nothing when its cached view is null.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

class ImageShowView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * Returns a new, detached ImageView if the slot was not found; changes made to it are never
     * shown.
     */
    fun getImageView(): ImageView {
        return tmpImg ?: ImageView(context)
    }

    /**
     * These fields are public and mutable, so outside code can swap tmpImg and make the image
     * setters target another view.
     */
    var mContext: Context? = null
    var tmpImg: ImageView? = null
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.inclue_image, this, true)
        mContext = context
        tmpImg = findViewById(R.id.img_content)
        imgNameView = findViewById(R.id.img_name)
        // Index 0 is the label text, 1 the drawable and 2 the star flag; an absent name or
        // drawable leaves the layout's own content.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.ImageShowView
        )
        val imgDrawable = array.getDrawable(1)
        val name = array.getString(0)
        val isUseStar= array.getBoolean(2, false)
        if (name != null) {
            setImgName(name)
        }
        if (imgDrawable != null) {
            tmpImg?.setImageDrawable(imgDrawable)
        }

        // The star marker shows only when the flag is true; otherwise GONE removes it from the
        // layout.
        findViewById<TextView>(R.id.starOne).visibility= if(isUseStar) VISIBLE else GONE
        array.recycle()
    }

    fun setImgBitmap(bitmap: Bitmap) {
        if (tmpImg != null) {
            tmpImg!!.setImageBitmap(bitmap)
        }
    }

    fun setImgDrawable(drawable: Drawable) {
        if (tmpImg != null) {
            tmpImg!!.setImageDrawable(drawable)
        }
    }

    fun setImgResourceId(resourceId: Int) {
        if (tmpImg != null) {
            tmpImg!!.setImageResource(resourceId)
        }
    }

    /**
     * Its null initializer runs before any constructor body, so the view init assigns here is
     * kept.
     */
    var imgNameView: TextView? = null
    fun setImgName(imgName: String?) {
        if (imgNameView != null) {
            imgNameView!!.text = imgName
        }
    }

    fun getImgName(): String? {
        return imgNameView?.text?.toString()
    }
}
