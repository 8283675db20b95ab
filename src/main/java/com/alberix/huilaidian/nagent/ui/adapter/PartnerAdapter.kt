/*
 * Lists agents, showing each one's name and phone number. The row's selection image is always
 * hidden. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

class PartnerAdapter(context: Context, list: MutableList<AgentInfo> ) : AbstractBaseAdapter<AgentInfo>(context, list) {
    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView
        var holder: ViewHolder? = null
        if (view == null) {
            // With no parent passed, layout parameters set on the XML root are not applied.
            view = View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder = ViewHolder()
            holder.tvSN = view!!.findViewById(R.id.tv_sn)
            holder.img = view.findViewById(R.id.img_select)
            holder.tvType = view.findViewById(R.id.tv_type)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val bean = getItem(i)
        // This is hidden on every bind, including recycled rows, so no row shows the selection
        // image.
        holder.img!!.visibility = View.GONE
        // The agent name goes into tvType and the phone number into tvSN.
        holder.tvType!!.text =bean.agentName
        holder.tvSN!!.text =bean.agentPhoneNo
        return view!!
    }

    inner class ViewHolder {
        var img: ImageView? = null
        var tvType: TextView? = null
        var tvSN: TextView? = null
    }
}
