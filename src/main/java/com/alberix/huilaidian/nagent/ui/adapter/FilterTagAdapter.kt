/*
 * Supplies tag views for a FlowLayout: each FiltraceKindBean becomes an inflated item showing its
 * icon and text, and checked beans get the selected icon, selected background and blue text.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagAdapter

class FilterTagAdapter(internal var mContext: Context, internal var viewBeanList: List<FiltraceKindBean>) :
    TagAdapter<FiltraceKindBean>(viewBeanList) {

    /**
     * Inflates a fresh view on every call; the normal icon is set first and swapped for
     * resourceIdSelect only when the bean at position is checked.
     */
    override fun getView(parent: FlowLayout, position: Int, filtraceKindBean: FiltraceKindBean): View {
        // A null parent with attachToRoot false returns the layout root itself, which is cast to
        // LinearLayout.
        val ll = LayoutInflater.from(mContext).inflate(R.layout.view_filtrace_item, null, false) as LinearLayout
        // Icon and check state come from viewBeanList at position while the text comes from the
        // passed bean, so both must be the same item.
        ll.findViewById<ImageView>(R.id.iv).setImageResource(viewBeanList!![position].resourceId)
        ll.findViewById<TextView>(R.id.tv).text = filtraceKindBean.text
        if (viewBeanList!![position].isCheck) {
            ll.findViewById<ImageView>(R.id.iv).setImageResource(viewBeanList!![position].resourceIdSelect)
            ll.findViewById<View>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
            ll.findViewById<TextView>(R.id.tv).setTextColor(mContext.resources.getColor(R.color.txt_color_blue))
        }
        return ll
    }

    class ViewHolder {
        var view: View? = null
        var iv: ImageView? = null
        var tv: TextView? = null
    }
}
