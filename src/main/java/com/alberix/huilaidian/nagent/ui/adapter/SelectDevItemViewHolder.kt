/*
 * Holds one device row and paints it from a DevBean, with the name, the serial number and a
 * background that marks selection. The companion's create inflates the row layout with the
 * parent's layout params but does not attach it, leaving that to RecyclerView.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class SelectDevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dvTypeName: TextView = itemView.findViewById(R.id.itemDevTypeName)
    private val dvSN: TextView = itemView.findViewById(R.id.itemDevSn)
    private val lineBg: View = itemView.findViewById(R.id.line_bg)

    fun bind(bean: DevBean?) {
        // A null bean leaves the row as it was. A null name or serial number is shown as empty
        // text, so a recycled row does not keep the previous device's values.
        bean?.apply {
            dvTypeName.text = aliasName ?: ""
            dvSN.text = deviceCsn ?: ""
            if (isSelect) {
                lineBg.setBackgroundResource(R.drawable.shape_bg_main_blue_stroke_radius_4)
            } else {
                lineBg.setBackgroundResource(R.drawable.shape_bg_white_radius_4)
            }
        }
    }


    companion object {
        const val TYPE_CODE = 0x83
        fun create(parent: ViewGroup): SelectDevItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_select_dev_item, parent, false)
            return SelectDevItemViewHolder(view)
        }
    }
}
