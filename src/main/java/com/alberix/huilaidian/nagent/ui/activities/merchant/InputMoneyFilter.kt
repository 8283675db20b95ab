/*
 * Vetoes edits to amount and rate fields by checking the whole text the edit would produce, not
 * just the typed characters.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额、费率输入：只能输入数字和一个小数点，小数最多两位
 */
class InputMoneyFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        // null keeps the edit and "" drops it; for example "12.3", ".5" and "" pass, while
        // "12.345" and "1.2.3" are rejected.
        return if (result.matches(Regex("\\d*(\\.\\d{0,2})?"))) null else ""
    }
}
