/*
 * Shows each equipment item as a row with its model name and CSN. Inflated rows are reused through
 * a ViewHolder kept in the view tag. The selection image is hidden on every bind.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var vh: ViewHolder
        val v: View
        if (null == convertView) {
            // Inflating with a null root ignores the layout params of the XML root; the list gives
            // the row its own params instead.
            v = View.inflate(mContext, R.layout.adapter_equip_allot, null)!!
            vh = ViewHolder()
            vh.tvSN = v.findViewById(R.id.tv_sn)
            vh.img = v.findViewById(R.id.img_select)
            vh.tvType = v.findViewById(R.id.tv_type)
            v.tag = vh
        } else {
            v = convertView
            vh = v.tag as ViewHolder
        }
        getItem(position).let {
            vh.tvType!!.text = it.modelName
            vh.tvSN!!.text = it.equipCsn
            // Hidden on each bind, so a recycled row never shows a selection image it had before.
            vh.img!!.visibility = View.GONE
        }
        return v
    }
    inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
