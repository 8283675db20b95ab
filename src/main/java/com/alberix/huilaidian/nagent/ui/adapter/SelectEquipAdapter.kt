/*
 * Shows EquipBean items in a list adapter where each row displays the model name, the serial and a
 * fixed delete icon. Row views are reused: a ViewHolder caches the looked-up child views in the
 * row's tag. mContext and getItem are inherited from AbstractBaseAdapter.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class SelectEquipAdapter(context: Context, list: MutableList<EquipBean>) : AbstractBaseAdapter<EquipBean>(context, list) {

    inner class ViewHolder internal constructor() {
        var img: ImageView? = null
        var tvSN: TextView? = null
        var tvType: TextView? = null

    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val convertView: View
        var holder: ViewHolder? = null

        // A new row is inflated and its holder is stored in the tag. A reused row must carry a
        // ViewHolder tag set by this branch, or the cast below fails.
        if (view == null) {
            holder = ViewHolder()
            convertView = View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder.tvSN = convertView.findViewById<View>(R.id.tv_sn) as TextView
            holder.img = convertView.findViewById(R.id.img_select) as ImageView
            holder.tvType = convertView.findViewById(R.id.tv_type) as TextView
            convertView.tag = holder
        } else {
            convertView = view
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(i)
        holder!!.tvType!!.text = item.modelName
        holder!!.tvSN!!.text = item.equipCsn
        // The icon is always the delete image. This adapter attaches no click handler to it.
        holder!!.img!!.setImageResource(R.mipmap.select_delete)

        return convertView
    }
}
