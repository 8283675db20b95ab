/*
 * Tells a list differ how to match open-card records: two rows are the same item only when they
 * are the same instance, and their contents are compared with ==.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord

class OpenCardRecordSuccessDiffCallback : DiffUtil.ItemCallback<OpenCardRecord>() {
    override fun areItemsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean {
        return oldItem == newItem
    }

}
