/*
 * Inflates a row that holds one ItemTextView and fills it from a RelateDevice. The name shows the
 * product name and device type joined by a full-width colon, and the value shows relateDeviceCsn.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.RelateDevice
import com.alberix.huilaidian.nagent.ui.widget.ItemTextView

class DevDetailItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        const val TYPE_CODE = 0x82
        /**
         * Inflating with attachToRoot set to false leaves attaching the view to RecyclerView.
         */
        fun create(parent: ViewGroup): DevDetailItemViewHolder {
            return DevDetailItemViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_dev_detail_item, parent, false)
            )
        }
    }

    private val item: ItemTextView = itemView.findViewById(R.id.item)

    fun bind(bean: RelateDevice?) {
        // A null bean returns early and leaves the views untouched, so a recycled holder keeps the
        // text of the item it showed before.
        bean ?: return
        // Null fields become empty strings, so a bean with both fields null shows only the colon.
        item.nameText = "${bean.relateProdName ?: ""}：${bean.relateDeviceType ?: ""}"
        item.valueText = "${bean.relateDeviceCsn ?: ""}"
    }

}
