/*
 * Tells DiffUtil how to compare AllotRecord items: they are the same item only when they are the
 * same instance, and their contents match when equals returns true.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecord

class AllocateRecordDiffCallback : DiffUtil.ItemCallback<AllotRecord>() {
    override fun areItemsTheSame(oldItem: AllotRecord, newItem: AllotRecord): Boolean = oldItem === newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AllotRecord, newItem: AllotRecord): Boolean = oldItem == newItem
}
