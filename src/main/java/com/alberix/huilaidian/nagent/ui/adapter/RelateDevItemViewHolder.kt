/*
 * Holds one row of the related-device list: create inflates the row layout, and bind styles the
 * row by the bean's isSelect flag and writes its eqmName and deviceCsn label.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBean

class RelateDevItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val lineBg:LinearLayout = itemView.findViewById(R.id.line_bg)
    private val tvValue:TextView = itemView.findViewById(R.id.tvValue)


    fun bind(bean: DevBean?) {
        // A null bean leaves the row unchanged, so it keeps whatever styling and text it showed
        // last.
        bean?.let {
            // Selected rows get the select background with blue text; all others get the normal
            // background with hint-coloured text.
            if(bean.isSelect){
                lineBg.setBackgroundResource(R.drawable.shape_relate_dev_item_select)
                tvValue.setTextColor(
                    ColorStateList.valueOf(itemView.context.getColor(R.color.txt_color_blue))
                )
            }else{
                lineBg.setBackgroundResource(R.drawable.shape_relate_dev_item_normal)
                tvValue.setTextColor(
                    ColorStateList.valueOf(itemView.context.getColor(R.color.txt_color_hint))
                )
            }
            // The two fields are joined by a full-width colon, with no spaces around it.
            tvValue.text = "${bean.eqmName}：${bean.deviceCsn}"
        }
    }

    companion object {
        const val TYPE_CODE = 132
        fun create(parent: ViewGroup): RelateDevItemViewHolder {
            // attachToRoot is false because RecyclerView adds the row to parent itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_relate_dev_item, parent, false)

            return RelateDevItemViewHolder(view)

        }
    }

}
