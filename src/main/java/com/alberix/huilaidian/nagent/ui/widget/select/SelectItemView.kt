/*
 * Shows a two-tab selector, where each tab is a title TextView with an underline view, inflated
 * from a fixed layout. Construction routes clicks on each title to this view. A click maps the
 * view id to position 0 or 1 and passes it to checkSameClick, which recolors the tabs and reports
 * whether the selection changed. The listener hears only about changes and never about repeat taps
 * on the selected tab.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

class SelectItemView : FrameLayout, View.OnClickListener {

    var items: List<SelectItemBean>? = null
    /**
     * Index of the last clicked tab. A click from a view with any other id leaves it unchanged.
     */
    private var selectPosition = 0
    var onSelectListener: OnSelectListener? = null
    var titleView1: TextView? = null
    var titleView2: TextView? = null
    var viewLine1: View? = null
    var viewLine2: View? = null
    /**
     * 检查是否连续相同的点击
     */
    fun checkSameClick(selectPosition: Int): Boolean {
        // Returns true from inside the loop when the tapped tab is already selected. Otherwise it
        // highlights that tab in blue, resets any other selected tab to normal text and a white
        // underline, and returns false. Example: with tab 0 selected, tapping 1 resets item 0,
        // turns item 1 blue and returns false.
        items?.forEach { selectItemBean ->
            if (selectItemBean.position == selectPosition) {
                if (selectItemBean.isSlect) {
                    //有相同的点击
                    return true
                }
                //没有相同的点击
                selectItemBean.title?.setTextColor(context.getColor(R.color.txt_color_blue))
                selectItemBean.viewLine?.setBackgroundColor(context.getColor(R.color.txt_color_blue))
                selectItemBean.isSlect = true
                // Acts like continue: this tab skips the reset below while the loop still clears
                // the other tabs.
                return@forEach
            }
            if (selectItemBean.isSlect) {
                selectItemBean.title?.setTextColor(context.getColor(R.color.txt_color_normal))
                selectItemBean.viewLine?.setBackgroundColor(context.getColor(R.color.txt_color_white))
                selectItemBean.isSlect = false
            }
        }
        return false
    }

    override fun onClick(view: View?) {
        // For any other id, selectPosition keeps the tab that is already selected, so
        // checkSameClick returns true and no callback fires.
        when (view?.id) {
            R.id.tv_item_1 -> {
                selectPosition = 0
            }
            R.id.tv_item_2 -> {
                selectPosition = 1
            }
        }
        if (checkSameClick(selectPosition)) {
            //相同点击不处理
        } else {
            //不相同做出回调
            onSelectListener?.onSelect(selectPosition)
        }
    }

    /**
     * Every constructor ends in the no-argument init, which builds the tabs.
     */
    constructor(context: Context) : super(context) {
        init()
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

    private fun init(context: Context, attrs: AttributeSet) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.inclue_select_item, this, true)
        titleView1 = findViewById<TextView>(R.id.tv_item_1)
        titleView2 = findViewById<TextView>(R.id.tv_item_2)
        viewLine1 = findViewById<View>(R.id.view_line1)
        viewLine2 = findViewById<View>(R.id.view_line2)

        // Tab 0 starts flagged as selected, matching the initial selectPosition of 0.
        items = mutableListOf<SelectItemBean>().apply {
            add(SelectItemBean(0, titleView1, viewLine1).apply { isSlect = true })
            add(
                SelectItemBean(
                    1,
                    titleView2,
                    viewLine2
                )
            )
        }
        items?.forEach {
            it.title?.setOnClickListener(this@SelectItemView)
        }
        // Item 0 is already flagged, so this returns true at the first item and leaves the colors
        // as the layout set them.
        checkSameClick(selectPosition)
    }


    /**
     * Replaces any listener set before, the same as assigning onSelectListener.
     */
    fun addOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }


}
