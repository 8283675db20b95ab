/*
 * Holds the views of one adapter_device_allocate_list row, looked up once when the holder is
 * created so binding does not search the layout again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class DeviceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    internal val tvDeviceCSN: TextView = itemView.findViewById(R.id.tvCSNName)
    internal val tvDeviceSN: TextView = itemView.findViewById(R.id.tvSNName)
    internal val llSNText: View = itemView.findViewById(R.id.llSNText)
    internal val cbAllocate: View = itemView.findViewById(R.id.cbAllocate)
    internal val llSetInitial: View = itemView.findViewById(R.id.llSetInitial)
    internal val tvDeviceType: TextView =  itemView.findViewById(R.id.tvDeviceType)
    /**
     * This uses the same id as cbAllocate, so both names refer to one view: one typed for
     * visibility, the other for the checked state.
     */
    internal val imDeviceChecked: CheckBox = itemView.findViewById(R.id.cbAllocate)
}
