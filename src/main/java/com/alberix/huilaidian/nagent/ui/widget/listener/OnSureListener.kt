package com.alberix.huilaidian.nagent.ui.widget.listener

/**
 * 确认按钮回调
 */
fun interface OnSureListener {
    fun onSure()
}
