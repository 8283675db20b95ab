/*
 * Builds a selector with a configurable number of equal-width tabs, each a title TextView over an
 * underline, added into view_parent. XML attributes set the tab count and the selected and normal
 * text colors; they are read before the tabs are built because initView depends on them. Each
 * title is tagged with its index, and a click parses that tag and goes through selectItem.
 * selectItem calls checkSameClick to recolor the tabs and calls the listener only when the
 * selection changes. Tab 0 starts selected.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

class SelectItemView1 : FrameLayout, View.OnClickListener {

    var items: MutableList<SelectItemBean> = mutableListOf()
    private var selectPosition = 0
    var onSelectListener: OnSelectListener? = null
    /**
     * These colors and itemNum start at 0 and are set from XML attributes, so the one-argument
     * constructor leaves them at 0.
     */
    var normalCcolor: Int = 0
    var selectCcolor: Int = 0
    var viewNormalCcolor: Int = 0
    var itemNum: Int = 0

    /**
     * 检查是否连续相同的点击
     */
    private fun checkSameClick(selectPosition: Int): Boolean {
        // Returns true if the tab at selectPosition is already selected. Otherwise it selects that
        // tab, resets the previously selected one using the configured colors, and returns false.
        // A position that no tab has only clears the current selection and still returns false.
        items.forEach { selectItemBean ->
            if (selectItemBean.position == selectPosition) {
                if (selectItemBean.isSlect) {
                    //有相同的点击
                    return true
                }
                //没有相同的点击
                selectItemBean.title?.setTextColor(selectCcolor)
                selectItemBean.viewLine?.setBackgroundColor(selectCcolor)
                selectItemBean.isSlect = true
                // Continues with the next item so that later selected tabs are still reset.
                return@forEach
            }
            if (selectItemBean.isSlect) {
                selectItemBean.title?.setTextColor(normalCcolor)
                selectItemBean.viewLine?.setBackgroundColor(viewNormalCcolor)
                selectItemBean.isSlect = false
            }
        }
        return false
    }


    /**
     * Without attributes itemNum stays 0, so no tabs are added.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet) {
        // Reads styleable entries by index: 2 for the selected color, 1 for the normal color and 0
        // for the tab count. Missing entries fall back to blue, the normal text color and 2 tabs.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.jkj_view_SelectItemView)
        selectCcolor =
            typedArray.getColor(2, context.getColor(R.color.txt_color_blue))
        normalCcolor =
            typedArray.getColor(1, context.getColor(R.color.txt_color_normal))
        itemNum = typedArray.getInteger(0, 2)
        // The unselected underline color is not read from attributes.
        viewNormalCcolor = context.getColor(R.color.txt_color_white)
        initView()
    }

    override fun onClick(view: View?) {
        // The tag holds the Int index set in initView, so toString then toInt gives it back, for
        // example 2 to "2" to 2.
        selectPosition = view?.tag.toString().toInt()
        selectItem(selectPosition)
    }

    /**
     * Code can call this to switch tabs, and the listener fires just as it does for a click. For a
     * position no tab has, the current tab is cleared and onSelect still receives that position.
     */
    fun selectItem(position: Int) {
        if (checkSameClick(position)) {
            //相同点击不处理
        } else {
            //不相同做出回调
            onSelectListener?.onSelect(position)
        }
    }

    private fun initView() {

        LayoutInflater.from(context).inflate(R.layout.jkj_view_inclue_select_item, this, true)
        val viewParent = findViewById<LinearLayout>(R.id.view_parent)

        // Each tab gets its index both as its position and as its title's tag, which onClick
        // relies on.
        for (i in 0 until itemNum) {
            val inflate: View = View.inflate(context, R.layout.jkj_view_select_item, null)
            // -1 is MATCH_PARENT, and weight 1 gives every tab an equal share of view_parent.
            val layoutParams = LinearLayout.LayoutParams(-1, -1)
            layoutParams.weight = 1f
            layoutParams.gravity = Gravity.CENTER
            inflate.layoutParams = layoutParams
            val tv = inflate.findViewById<TextView>(R.id.view_tv_item_1)
            tv.tag = i
            val viewLine = inflate.findViewById<View>(R.id.view_line1)
            viewParent.addView(inflate)
            items.add(SelectItemBean(i, tv, viewLine))
        }

        // Flags and colors the tab tagged 0 here, because checkSameClick would return at once for
        // a tab already flagged.
        items.forEach {
            if (it.title?.tag.toString().toInt() == 0) {
                it.isSlect = true
                it.title?.setTextColor(selectCcolor)
                it.viewLine?.setBackgroundColor(selectCcolor)
            }
            it.title?.setOnClickListener(this)
        }
        // selectPosition is 0 and tab 0 is flagged, so this returns true at once and changes
        // nothing. With no tabs it returns false.
        checkSameClick(selectPosition)
    }


    /**
     * Replaces any earlier listener.
     */
    fun addOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }


}
