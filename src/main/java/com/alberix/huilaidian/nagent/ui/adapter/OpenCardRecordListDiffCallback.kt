/*
 * Lets ListAdapter diff open-card records: rows match only when they are the same instance, and
 * their contents match by equals.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord

class OpenCardRecordListDiffCallback : DiffUtil.ItemCallback<OpenCardRecord>() {
    override fun areContentsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: OpenCardRecord, newItem: OpenCardRecord): Boolean =
        oldItem === newItem

}
