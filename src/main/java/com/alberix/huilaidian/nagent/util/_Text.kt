/*
 * Text-field helpers: a weighted length in which a Han character counts as two, and TextWatchers
 * that trim an Editable to a weighted or plain length limit or strip unwanted characters. Each
 * watcher edits the Editable inside afterTextChanged, which calls the same watcher again. So each
 * one either sets a flag during its own deletions or is written so that the nested call changes
 * nothing.
 */
package com.alberix.huilaidian.nagent.util

import android.text.Editable
import android.text.TextWatcher

import net.welvenia.android.uikit.form.UIKitFormItemInput

/** 汉字个数 */
fun String.countHan(): Int = count { it.isHan() }

/** 长度，一个汉字算 2，其他字符算 1 */
fun String.countLength(): Int = length + countHan()

/**
 * Works per UTF-16 Char. A Han character outside the BMP is two surrogate Chars, which are not HAN
 * script, yet it still counts 2 through length.
 */
private fun Char.isHan(): Boolean = Character.UnicodeScript.of(code) == Character.UnicodeScript.HAN

/**
 * 按 countLength 限制输入长度：超出时删去末尾多出的字符并回调 true，否则回调 false
 */
fun autoLimitWatcher(maxLength: Int, onLimit: (Boolean) -> Unit = {}): TextWatcher = object : TextWatcher {
    // Set while deleting, because each s.delete re-enters afterTextChanged; the nested calls
    // return at once instead of trimming or reporting again.
    private var trimming = false
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s == null || trimming) return
        if (s.toString().countLength() <= maxLength) {
            onLimit(false)
            return
        }
        trimming = true
        // Trims from the end one Char at a time, wherever the cursor is: with maxLength 4, "ab汉字"
        // weighs 6; dropping 字 leaves 4 and the loop stops.
        while (s.isNotEmpty() && s.toString().countLength() > maxLength) {
            s.delete(s.length - 1, s.length)
        }
        trimming = false
        onLimit(true)
    }
}

/**
 * 最多输入 maxLength 个字符，输入达到上限时回调 onMax
 */
fun UIKitFormItemInput.addMaxTextLength(maxLength: Int, onMax: () -> Unit = {}) {
    addTextChangedListener(object : TextWatcher {
        private var added = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // True only when this edit inserted more than it replaced, so deleting while at the
            // limit does not fire onMax.
            added = count > before
        }

        override fun afterTextChanged(s: Editable?) {
            s ?: return
            // Copied before trimming because the nested call from s.delete sets added to false.
            // That nested pass finds the length at maxLength with no insert, so it neither trims
            // nor calls onMax. Pasting 7 characters with maxLength 5 trims to 5 and calls onMax
            // once.
            val typed = added
            if (s.length > maxLength) s.delete(maxLength, s.length)
            if (typed && s.length >= maxLength) onMax()
        }
    })
}

/**
 * The JvmName keeps this form apart from the extension, which compiles to the same static
 * signature.
 */
@JvmName("addMaxTextLengthOf")
fun addMaxTextLength(view: UIKitFormItemInput, maxLength: Int, onMax: () -> Unit = {}) = view.addMaxTextLength(maxLength, onMax)

/**
 * 禁止输入空格和特殊字符：只留下字母、数字和汉字
 */
fun UIKitFormItemInput.setInhibitInputSpaChat() {
    addTextChangedListener(object : TextWatcher {
        // Without this guard, the nested pass from each delete would clean the text under the
        // outer loop and leave its index past the end.
        private var trimming = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (s == null || trimming) return
            trimming = true
            // Walks backwards so a deletion never shifts indices still to be checked.
            // isLetterOrDigit uses Unicode categories, so letters and digits of any script are
            // kept; isHan also keeps Han characters outside those categories.
            for (i in s.length - 1 downTo 0) {
                if (!s[i].isLetterOrDigit() && !s[i].isHan()) s.delete(i, i + 1)
            }
            trimming = false
        }
    })
}

/**
 * Same JvmName reason as addMaxTextLengthOf: the extension has the identical static signature.
 */
@JvmName("setInhibitInputSpaChatOf")
fun setInhibitInputSpaChat(view: UIKitFormItemInput) = view.setInhibitInputSpaChat()
