/*
 * Top-level helpers that hide or show the soft keyboard; hiding is delegated to TDevice.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alberix.huilaidian.nagent.util.TDevice

/**
 * 隐藏软键盘
 */
fun hideSoftKeyboard(view: View?) = TDevice.hideSoftKeyboard(view)

/**
 * Without JvmName, this extension and hideSoftKeyboard(View?) above would compile to the same
 * static signature taking a View.
 */
@JvmName("hideSoftKeyboardOf")
fun View.hideSoftKeyboard() = TDevice.hideSoftKeyboard(this)

/**
 * 弹出软键盘
 */
fun showSoftKeyboard(view: View?) {
    // A null view does nothing. Focus is requested first because showSoftInput acts on a focused
    // view.
    view ?: return
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
