package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.StringUtils

import net.welvenia.android.uikit.form.UIKitFormItemInput

/**
 * Copies et1's text into sameValue only when et1 holds at most 20 characters and sameValue is
 * empty or only whitespace, so a value the user already typed is never overwritten.
 */
fun initSameValue(
        et1: ETextWithDelete,
        sameValue: ETextWithDelete
) {
    if (et1.text.toString().length <= 20) {
        if (StringUtils.isEmpty(sameValue.text.toString().trim())) {
            sameValue.setText(et1.text)
        }
    }
}

fun inputSameValue(
        et1: ETextWithDelete,
        sameValue1: ETextWithDelete,
        sameValue2: ETextWithDelete

) {
    // Assigning replaces any focus listener already on et1, and each inputSameValue overload below
    // does the same, so only the last call takes effect.
    et1.onFocusChangeListener=(object :View.OnFocusChangeListener{
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                initSameValue(et1, sameValue1)
                initSameValue(et1, sameValue2)
            }
        }
    })

}

/**
 * Tests whether screen coordinates x, y fall inside view. Example: a view drawn 100x40 at screen
 * position (10, 200) gives the rect (10, 200, 110, 240).
 */
fun touchOnView(view: View, x: Int, y: Int): Boolean {
    val rect = Rect()
    view.getDrawingRect(rect)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // getDrawingRect gives local coordinates; shifting by the on-screen position moves the rect to
    // screen space. Left and top are replaced rather than shifted, which assumes the drawing rect
    // starts at zero.
    rect.left = location[0]
    rect.top = location[1]
    rect.right += location[0]
    rect.bottom += location[1]
    return rect.contains(x, y)
}

fun inputSameValue(
        et1: ETextWithDelete,
        sameValue: ETextWithDelete
) {
    et1.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                initSameValue(et1, sameValue)
            }
        }
    }
}

fun inputSameValue(
        et1: ETextWithDelete,
        sameValues: List<ETextWithDelete>
) {
    et1.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                for (sameValue in sameValues) {
                    initSameValue(et1, sameValue)
                }
            }
        }
    }
}

fun inputSameValue(
        et1: ETextWithDelete?,
        sameValue: TextView
) {
    // Mirrors every edit live into sameValue, including clearing it; a null et1 does nothing.
    et1?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            sameValue.text = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })


}

fun inputSameValue(
        et1: UIKitFormItemInput?,
        sameValue: TextView
) {
    et1?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            sameValue.text = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })


}

fun addSubmitPath(photoImgList: List<PhotoImageBean>?, pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
    return addSubmitImgPath(photoImgList, pathMap)
}

/**
 * False when no user is stored.
 */
fun isAgent(): Boolean {
    return AppConfig.getUser()?.isAgent() ?: false
}
