/*
 * A frame holding two image slots, each with a name label and a star marker, filled from XML
 * attributes at construction and changed later through paired 1/2 methods. init inflates the
 * layout and caches the two image views and two label views. Each later image or name setter works
 * on those cached references and does nothing when one is null. The star markers and the demo text
 * view are not cached; they are looked up by id on each call.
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

class ImageShowTwoView : FrameLayout {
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

    private var mContext: Context? = null
    private var tmpImg1: ImageView? = null
    private var tmpImg2: ImageView? = null
    private fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.inclue_image_two, this, true)
        tmpImg1 = findViewById(R.id.img_one)
        tmpImg2 = findViewById(R.id.img_two)
        imgNamwView1 = findViewById(R.id.img_name1)
        imgNamwView2 = findViewById(R.id.img_name2)
        // Attribute indexes as used here: 0 and 1 are the label texts, 2 and 3 the drawables, 4
        // and 5 the star flags; the array is recycled at the end of init.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageShowTwoView)
        val imgDrawable1 = array.getDrawable(2)
        val imgDrawable2 = array.getDrawable(3)
        // A missing drawable leaves whatever image the inflated layout already shows.
        if (imgDrawable1 != null) {
            tmpImg1?.setImageDrawable(imgDrawable1)
        }
        if (imgDrawable2 != null) {
            tmpImg2?.setImageDrawable(imgDrawable2)
        }
        setImgName1(array.getString(0))
        setImgName2(array.getString(1))
        setImgName2(array.getString(1))
        val starOneVisi = array.getBoolean(4, false)
        val starTwoVisi = array.getBoolean(5, false)
        // A star marker stays GONE, taking no space, unless its flag is true.
        findViewById<TextView>(R.id.starOne).visibility = if (starOneVisi) VISIBLE else GONE
        findViewById<TextView>(R.id.starTwo).visibility = if (starTwoVisi) VISIBLE else GONE
        array.recycle()
    }

    /**
     * Falls back to a new, detached ImageView if the slot was not found, so callers always get a
     * view, but changes made to that fallback are never displayed.
     */
    fun getImageView1(): ImageView {
        return tmpImg1 ?: ImageView(context)
    }

    fun getImageView2(): ImageView {
        return tmpImg2 ?: ImageView(context)
    }

    fun setImgBitmap1(bitmap: Bitmap) {
        if (tmpImg1 != null) {
            tmpImg1!!.setImageBitmap(bitmap)
        }
    }

    fun setImgBitmap2(bitmap: Bitmap) {
        if (tmpImg2 != null) {
            tmpImg2!!.setImageBitmap(bitmap)
        }
    }

    fun setImgDrawable1(drawable: Drawable) {
        if (tmpImg1 != null) {
            tmpImg1!!.setImageDrawable(drawable)
        }
    }

    fun setImgDrawable2(drawable: Drawable) {
        if (tmpImg2 != null) {
            tmpImg2!!.setImageDrawable(drawable)
        }
    }

    fun setImgResourceId1(resourceId: Int) {
        if (tmpImg1 != null) {
            tmpImg1!!.setImageResource(resourceId)
        }
    }

    fun setImgResourceId2(resourceId: Int) {
        if (tmpImg2 != null) {
            tmpImg2!!.setImageResource(resourceId)
        }
    }

    fun setImgName1(imgName: String?) {
        if (imgNamwView1 != null) {
            imgNamwView1!!.text = imgName
        }
    }

    /**
     * Returns null when the label view was not found.
     */
    fun getImgName1(): String? {
        return imgNamwView1?.text?.toString()
    }

    fun setImgName2(imgName: String?) {
        if (imgNamwView2 != null) {
            imgNamwView2!!.text = imgName
        }
    }

    fun getImgName2(): String? {
        return imgNamwView2?.text.toString()
    }

    fun setStarOneVisibility(visibility: Int) {
        findViewById<TextView?>(R.id.starOne)?.visibility = visibility
    }

    fun setStarTwoVisibility(visibility: Int) {
        findViewById<TextView>(R.id.starTwo)?.visibility = visibility
    }

    /**
     * Although declared below init, these null initializers run before any constructor body, so
     * the views init assigns are kept.
     */
    var imgNamwView1: TextView? = null
    var imgNamwView2: TextView? = null

    /**
     * The return type is non-null, so this call fails if the layout lacks the tv_look_demo2 view.
     */
    fun getLookView(): TextView {
        return findViewById(R.id.tv_look_demo2)
    }
}
