/*
 * Provides Fragment and Activity helpers that open a one-image preview, a depth-first search for a
 * view of a given type, and a TextWatcher for amount input. The watcher cleans up each edit, may
 * clamp the text to a maximum, and reports the result through the range, over-balance and after
 * callbacks.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.core.view.get
import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageInfo
import com.previewlibrary.GPreviewBuilder

fun Fragment.showBigImg(baseUrl: String?) {
    val mList = ArrayList<ImageInfo>()
    mList.clear()
    mList.add(ImageInfo(baseUrl))
    GPreviewBuilder.from(this)
        .setData(mList)
        .setCurrentIndex(0) // 设置当前位置
        .setDrag(true,0.6f) // 竖向拖拽，设置竖向拖拽的阀值(0~1)
        .setType(GPreviewBuilder.IndicatorType.Dot)// 指示器样式(小圆点)
        .setFullscreen(false)// 设置不全屏
        .start()// 启动
}

fun Activity.showBigImg(baseUrl: String?) {
    val mList = ArrayList<ImageInfo>()
    mList.clear()
    mList.add(ImageInfo(baseUrl))
    GPreviewBuilder.from(this)
        .setData(mList)
        .setCurrentIndex(0) // 设置当前位置
        .setDrag(true, 0.6f) // 竖向拖拽，设置竖向拖拽的阀值(0~1)
        .setType(GPreviewBuilder.IndicatorType.Dot)// 指示器样式(小圆点)
        .setFullscreen(false)// 设置不全屏
        .start()// 启动
}



// 深度优先查找第一个指定类型的视图
fun <T : View> View.traverseFindFirstChildView(findViewType: Class<T>): T? {
    // The view itself is tested before its children, so the root can be the match.
    if (findViewType.isInstance(this)) {
        return this as T
    } else if (this is ViewGroup) {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val childView = this[i]
            val view = childView.traverseFindFirstChildView(findViewType)
            if (view != null) return view
        }
    }
    return null
}

fun amountTextChangeWatch(min:Double? =null, max:Double? =null, maxBalance:Double? =null, autoMax:Boolean? =null, useComma:Boolean =true, outRangeForceInput:Boolean =false, after:(Editable?)->Unit={}, inRange:(Boolean)->Unit={}, overMax:(Boolean)->Unit={}) = object : TextWatcher {
    // Guards against re-entry, since editing the Editable inside afterTextChanged fires the
    // watcher again.
    var stopWatch = false
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s0: Editable?) {
        if (stopWatch) return
        stopWatch =true

        val s = s0?.toString()?:""
        //查找字符.的位置
        val index = s.indexOf('.')
        val lastIndex = s.lastIndexOf('.')

        // For "12.345", lastIndex is 2 and decimalNum is 3, so the character at index 5 is
        // deleted, leaving "12.34".
        val decimalNum = if (lastIndex<0) 0 else s.length-lastIndex-1
        if (decimalNum > 2) {
            s0?.delete(lastIndex + 3, lastIndex + 4)
            stopWatch = false
            after(s0)
            return@afterTextChanged
        }

        val amount = s.toDoubleYuan()
        // With no bounds, or only max, a missing bound counts as satisfied.
        val isInRange = if (min != null && max != null) amount>=min&&amount<=max
        else if (min != null) amount >= min else max == null || amount <= max

        // Without max, the limit used for forced input and auto-max is 0.0.
        val maxNum = max ?:0.0
        // 只有小数点、以0开头的整数或含多个小数点
        val abnormal = (s.length==1&&s[0]=='.') || (s.length>1&&s[0]=='0'&&s[1]!='.') || index!=lastIndex
        val is00 = (s.length==2&&s[0]=='0'&&s[1]!='.')


        // For "05", is00 wins over abnormal and the leading zero is dropped, giving "5".
        if (is00) s0?.delete(0, 1)
        else {
            // Drops the last character, undoing the most recent keystroke at the end.
            if(abnormal || if(outRangeForceInput)amount>maxNum else false){
                val length = s0?.length?:0
                if (length > 0)  s0?.delete(length - 1, length)
            }else if (autoMax==true&&maxNum>=0&&amount>maxNum){
                val realAmount = yuan2formatYuan(maxNum, useComma)
                s0?.clear()
                s0?.append(realAmount)
            }else {
                // inRange is reported here only when no earlier branch edited the text.
                inRange(isInRange)
            }
        }

        // Uses the amount parsed before any edit made above.
        if (maxBalance != null && amount>maxBalance) overMax(true)
        else overMax(false)

        // Zero-valued entries such as "0", "0.", "00", "0.0" and "0.00" are reported as out of
        // range, overriding the earlier result.
        if (
        (s.length==1&&s[0]=='0')
        ||(s.length==2&&s[0]=='0'&&s[1]=='.')
        ||(s.length==2&&s[0]=='0'&&s[1]=='0')
        ||(s.length==3&&s[0]=='0'&&s[1]=='.'&&s[2]=='0')
        ||(s.length==4&&s[0]=='0'&&s[1]=='.'&&s[2]=='0'&&s[3]=='0')
        )  inRange(false)

        // Cleared before after runs, so edits made in that callback are watched again.
        stopWatch = false

        after(s0)
    }
}
