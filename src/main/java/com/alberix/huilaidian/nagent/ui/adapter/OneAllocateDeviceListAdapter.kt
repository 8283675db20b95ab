/*
 * Lists Equip devices, showing each bar code and showing the SN line only when an SN is present.
 * New lists go in through the ListAdapter, which uses OneAllocateListDiffCallback to work out row
 * changes.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.Equip

class OneAllocateDeviceListAdapter :
    ListAdapter<Equip, OneAllocateListViewHolder>(OneAllocateListDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneAllocateListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_one_allocate_device_list, parent, false)
        return OneAllocateListViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OneAllocateListViewHolder, position: Int) {
        val item = getItem(position)

        //条码
        holder.tvOneAllocateDeviceName.text = item.equipCsn
        //SN【只有传机具SN的时候才显示】
        if (!item.equipSn.isNullOrEmpty()) {
            // Both branches set visibility because a recycled holder keeps the visibility from its
            // previous item. A null or empty equipSn hides the SN line.
            holder.llCheckAllocateSN.visibility = View.VISIBLE
            holder.tvOneAllocateDeviceSNName.text = item.equipSn
        } else {
            holder.llCheckAllocateSN.visibility = View.GONE
        }
    }
}
