/*
 * Shows the equipment chosen for an allotment for confirmation. Each EquipBean row takes its model
 * name and serial number from the adapter_equip_allot_sure layout, and the selection icon is
 * hidden.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAllotSureAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {
    /**
     * Reuses convertView and its ViewHolder tag when given. Each holder view is null-checked
     * before it is written, and the image is hidden on every bind, so isSelect is never shown in
     * this list.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_allot_sure, null)
            holder = ViewHolder()
            holder.tvSN = view.findViewById<View>(R.id.tv_sn) as TextView
            holder.img = view.findViewById<View>(R.id.img_select) as ImageView
            holder.tvType = view.findViewById<View>(R.id.tv_type) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val bean = getItem(position)
        if (holder.tvType != null) {
            holder.tvType!!.text = bean.modelName
        }
        if (holder.tvSN != null) {
            holder.tvSN!!.text = bean.equipCsn
        }
        if (holder.img != null) {
            holder.img!!.visibility = View.GONE
        }
        return view
    }

    inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
