package com.alberix.huilaidian.nagent.ui.widget.select

/**
 * 选项切换回调，position 为选中项的位置
 */
interface OnSelectListener {
    fun onSelect(position: Int)
}
