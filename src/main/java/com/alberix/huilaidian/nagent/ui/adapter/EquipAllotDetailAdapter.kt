/*
 * Lists EquipBean items read-only, reusing the allot row layout but hiding its selection icon, so
 * each row shows just the model name and serial number.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

class EquipAllotDetailAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {
    /**
     * Unlike EquipAllotAdapter, this uses !! on the holder views, so the layout must contain
     * tv_sn, img_select and tv_type or binding throws.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_allot, null)!!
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
        // Hidden on every bind, so no selection state is shown whatever isSelect holds.
        holder.img!!.visibility = View.GONE
        holder.tvType!!.text = bean.modelName
        holder.tvSN!!.text = bean.equipCsn
        return view
    }

    inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }
}
