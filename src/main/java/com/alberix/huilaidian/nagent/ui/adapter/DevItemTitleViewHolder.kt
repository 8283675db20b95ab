/*
 * Builds the header row from layout_item_device_title. It fills in a type name and a bound-count
 * line taken from a DevBeanTitle. Views are looked up once, when the holder is built, and reused
 * on each bind.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle

class DevItemTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val tvDevTypeName: TextView = itemView.findViewById(R.id.tvDevTypeName)
    private val tvBind: TextView = itemView.findViewById(R.id.tvBindNum)
    /**
     * A null bean changes nothing, so a recycled holder keeps the text from its earlier bind.
     */
    fun bind(bean: DevBeanTitle?) {
        if (bean != null) {
            tvDevTypeName.text = bean.devTypeName
            // Formats the comm_bind_num string with bindSum and then devSum as its two arguments.
            tvBind.text = itemView.context.getString(R.string.comm_bind_num, bean.bindSum, bean.devSum)
        }

    }

    companion object {
        fun create(parent: ViewGroup): DevItemTitleViewHolder {
            return DevItemTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(itemLayout, parent, false)
            )
        }

        private val itemLayout = R.layout.layout_item_device_title
        /**
         * This constant is not the value this file's adapter returns for its view type.
         */
        const val TYPE_CODE = 129
    }
}
