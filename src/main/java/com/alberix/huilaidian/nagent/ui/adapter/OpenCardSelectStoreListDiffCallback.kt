/*
 * Tells a list differ how to match agent rows: two rows are the same item only when they are the
 * same instance, and their contents match when == says so.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.OpenCardAdapterBean

class OpenCardSelectStoreListDiffCallback : DiffUtil.ItemCallback<OpenCardAdapterBean>() {
    override fun areItemsTheSame(oldItem: OpenCardAdapterBean, newItem: OpenCardAdapterBean): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: OpenCardAdapterBean, newItem: OpenCardAdapterBean): Boolean {
        return oldItem == newItem
    }

}
