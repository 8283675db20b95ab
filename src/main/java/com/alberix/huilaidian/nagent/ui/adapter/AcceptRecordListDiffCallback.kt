/*
 * Tells ListAdapter how records compare. Only the same instance counts as the same item, so an
 * equal but newly built record is diffed as a removal plus an insertion.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord

class AcceptRecordListDiffCallback : DiffUtil.ItemCallback<OpenCardRecord>() {
    override fun areContentsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean {
        return oldItem === newItem
    }
}
