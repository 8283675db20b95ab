/*
 * Shows the given view in a dialog built with the given style and, when the dialog has a window,
 * centers it on screen.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

class MyDialog(context: Context, layout: View, style: Int) : Dialog(context, style) {
    init {
        setContentView(layout)
        val window: android.view.Window? = this.window
        if (window != null) {
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
    }
}
