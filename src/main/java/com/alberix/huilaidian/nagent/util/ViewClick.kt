package com.alberix.huilaidian.nagent.util

import android.view.View

/**
 * 防抖点击：500 毫秒内的重复点击被丢弃
 */
fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { if (CanClickUtils.isCanClick()) block(it) }
}
