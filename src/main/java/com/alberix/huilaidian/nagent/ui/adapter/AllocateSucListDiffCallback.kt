/*
 * Compares allocation details for DiffUtil: rows match only when they are the same object, and a
 * matched row is redrawn only when equals reports a change.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetail

class AllocateSucListDiffCallback : DiffUtil.ItemCallback<AllotRecordDetail>() {
    override fun areItemsTheSame(oldItem: AllotRecordDetail, newItem: AllotRecordDetail): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: AllotRecordDetail, newItem: AllotRecordDetail): Boolean {
        return oldItem == newItem
    }

}
