/*
 * Renders allotment records (AllotInfo) as rows showing type, status, partner name, count, time
 * and batch number. Type and status codes are turned into display names through
 * AllotType.getNameByCode and Constants.AllotStatus.getNameByCode. The status text is then colored
 * according to its code. Rows are recycled through a ViewHolder kept in the view tag, so
 * findViewById only runs on first inflation.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo

class EquipAllotRecodeAdapter(
    context: Context,
    list: MutableList<AllotInfo>,
) : AbstractBaseAdapter<AllotInfo>(context, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_ter_allot_back, null)
            holder = ViewHolder()
            holder.allotType = view.findViewById(R.id.tv_business_allot_type)
            holder.allotState = view.findViewById(R.id.tv_state)
            holder.name = view.findViewById(R.id.tv_name)
            holder.count = view.findViewById(R.id.tv_terminal_num)
            holder.time = view.findViewById(R.id.tv_time)
            holder.tvBatchNo = view.findViewById(R.id.tv_batch_no)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val allotInfo = getItem(position)
        // Every holder view is written through ?.let, so a layout lacking one of these ids just
        // skips that field; null codes are passed on as an empty string.
        holder.allotType?.let {
            it.text = AllotType.getNameByCode(allotInfo.allotType ?: "")
        }
        holder.allotState?.let {
            it.text = Constants.AllotStatus.getNameByCode(allotInfo.allotStatus ?: "")
        }
        holder.name?.let {
            it.text = allotInfo.partnerName
        }
        holder.count?.let {
            it.text = allotInfo.allotNum
        }
        holder.time?.let {
            it.text = allotInfo.allotTime
        }
        holder.tvBatchNo?.let {
            it.text = allotInfo.allotBatchNo
        }
        // Calls equals on the constant code with the nullable status, so a null status matches
        // none of the branches. DEALING uses the normal text color, RECEIVE uses blue and REJECT
        // uses the error color. For any other status no color is set in this call, and the
        // TextView keeps the color it already had.
        if (Constants.AllotStatus.DEALING.code.equals(allotInfo.allotStatus)) {
            holder.allotState?.let {
                it.setTextColor(mContext.resources.getColor(R.color.txt_color_normal))
            }
        } else if (Constants.AllotStatus.RECEIVE.code.equals(allotInfo.allotStatus)) {
            holder.allotState?.let {
                it.setTextColor(mContext.resources.getColor(R.color.txt_color_blue))
            }
        } else if (Constants.AllotStatus.REJECT.code.equals(allotInfo.allotStatus)) {
            holder.allotState?.let {
                it.setTextColor(mContext.resources.getColor(R.color.txt_color_error))
            }
        }
        return view
    }

    inner class ViewHolder {
        var allotType: TextView? = null
        var allotState: TextView? = null
        var name: TextView? = null
        var count: TextView? = null
        var time: TextView? = null
        var tvBatchNo: TextView? = null
    }

}
