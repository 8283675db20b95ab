/*
 * Holds the views of one device row, looked up by id once when the holder is created.
 * OneAllocateDeviceListAdapter then only sets text and visibility on them.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class OneAllocateListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val tvOneAllocateDeviceName: TextView = itemView.findViewById(R.id.tvOneAllocateDeviceName)
    internal val tvOneAllocateDeviceSNName: TextView = itemView.findViewById(R.id.tvOneAllocateDeviceSNName)
    /**
     * The container shown or hidden together with the SN text.
     */
    internal val llCheckAllocateSN: View = itemView.findViewById(R.id.llCheckAllocateSN)

}
