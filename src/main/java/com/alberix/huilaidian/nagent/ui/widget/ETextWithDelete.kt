package com.alberix.huilaidian.nagent.ui.widget

/**
 * 带清除按钮的输入框，即 com.alberix.android.widget.edittext.ETextWithDelete
 */
typealias ETextWithDelete = com.alberix.android.widget.edittext.ETextWithDelete
