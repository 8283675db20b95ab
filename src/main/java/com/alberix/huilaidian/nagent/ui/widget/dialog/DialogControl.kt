/*
 * Two no-argument calls; implementers decide how the wait indicator is shown and hidden.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

/**
 * 能显示、隐藏等待框的界面
 */
interface DialogControl {
    fun showWaitDialog()

    fun hideWaitDialog()
}
