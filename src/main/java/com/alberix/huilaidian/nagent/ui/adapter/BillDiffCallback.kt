/*
 * Tells DiffUtil when two bill rows are the same order and when a row needs rebinding.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * 同一商户同一下单时间视为同一订单
 */
class BillDiffCallback : DiffUtil.ItemCallback<BillItem>() {
    override fun areItemsTheSame(oldItem: BillItem, newItem: BillItem): Boolean =
        oldItem.name == newItem.name && oldItem.phone == newItem.phone && oldItem.time == newItem.time

    /**
     * A row going from AWAIT_PAY to COMPLETE stays the same item but fails this check, so it is
     * rebound in place.
     */
    override fun areContentsTheSame(oldItem: BillItem, newItem: BillItem): Boolean =
        areItemsTheSame(oldItem, newItem) && oldItem.state == newItem.state
}
