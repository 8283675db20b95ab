/*
 * Shows a list of related devices as a vertical linear section inside a vlayout DelegateAdapter.
 * Rows are created through DevDetailItemViewHolder.create, and each device is bound to one row.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.nagent.trans.RelateDevice

class DevDetailItemAdapter(val data: MutableList<RelateDevice>?) :
    DelegateAdapter.Adapter<DevDetailItemViewHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevDetailItemViewHolder {
        return DevDetailItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: DevDetailItemViewHolder, position: Int) {
        holder.bind(data?.get(position))
    }

    /**
     * A null list counts as empty, so onBindViewHolder is never reached while data is null.
     */
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }
}
