/*
 * Shows a clear icon at the right end of the text field only while it holds text and has focus,
 * and empties the field when a tap ends on that icon. Every constructor runs init, which loads the
 * icon from the delSrc attribute or a bundled fallback. init then hooks focus changes and text
 * edits to the same show-or-hide rule. onTouchEvent hit-tests the tap against the right
 * compound-drawable area, and clearing the text fires the text watcher, which hides the icon
 * again.
 */
package com.alberix.android.widget.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * 输入框显示删除键控件
 */
class ETextWithDelete : EditText, View.OnFocusChangeListener {

    // 删除键图标资源
    private var delSrc: Drawable? = null

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * attrs defaults to null for the one-argument constructor, so the styled-attribute lookup
     * finds no delSrc value and the fallback drawable is used; the typed array is recycled once
     * the drawable has been read.
     */
    private fun init(context: Context?, attrs: AttributeSet? = null) {
        //获取删除键图标资源
        val typedArray = context?.obtainStyledAttributes(
            attrs,
            R.styleable.ETextWithDelete
        )
        // A null context leaves delSrc null, which also turns off the tap-to-clear check in
        // onTouchEvent.
        delSrc = typedArray?.getDrawable(R.styleable.ETextWithDelete_delSrc) ?: context?.resources?.getDrawable(
            R.drawable.jkj_widget_edt_delete_all
        )
        typedArray?.recycle()
        //设置EditText焦点监听
        setOnFocusChangeListener(this)
        // 设置输入框输入字符时的监听
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Runs after every edit, including programmatic setText, so the icon always follows
            // the current length.
            override fun afterTextChanged(editable: Editable) {
                // 根据输入框字符内容设置删除键图标显示
                setDrawable()
            }
        })
    }

    //判断删除键图标显示与否
    private fun setDrawable() {
        // Both conditions are needed: an empty focused field and a filled unfocused field both
        // show no icon.
        if (length() > 0 && hasFocus()) { // 如果有字符输入并且有焦点则显示
            delSrc?.setBounds(0, 0, dp15(), dp15())
            setCompoundDrawablesWithIntrinsicBounds(null, null, delSrc, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Applies the same rule as setDrawable but does not resize the drawable; it is reached both as
     * the registered listener and from onFocusChanged below.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // 如果输入框获取了焦点并且有字符输入就显示删除键图标
        if (hasFocus && length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, delSrc, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * The view calls this itself on every focus change, so forwarding to onFocusChange keeps the
     * icon in step even if another listener later replaces the one set in init.
     */
    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        onFocusChange(this, focused)

    }

    // 处理删除图标，点击清空字符
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (null != delSrc) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // The x band runs from the start of the right padding area that includes the
                    // drawable (width - totalPaddingRight) to the inner edge of the plain right
                    // padding, so taps on the outermost padding do not count.
                    val x = event.x.toInt()
                    // 判断x轴坐标是否在显示删除键图标的位置
                    val isInnerWidth: Boolean = x > width - totalPaddingRight
                            && x < width - paddingRight
                    val rect = delSrc?.bounds
                    // 获取删除键图标的高度
                    val rectHeight: Int = rect?.height() ?: 0
                    val y = event.y.toInt()
                    // The icon is treated as vertically centred; for example, a height of 48 and
                    // an icon height of 30 give a distance of 9, so y must lie strictly between 9
                    // and 39.
                    val distance: Int = (height - rectHeight) / 2
                    // 判断y轴坐标是否在显示删除键图标的位置
                    val isInnerHeight: Boolean =
                        y > distance && y < distance + rectHeight
                    if (isInnerWidth && isInnerHeight) {
                        // Clearing the text triggers afterTextChanged, which hides the icon, and
                        // the event still goes to super so normal cursor and focus handling
                        // proceed.
                        setText("")
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Converts 15 dp to pixels and truncates the result; at density 1.5 this gives 22.
     */
    private fun dp15(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        ).toInt()
    }
}
