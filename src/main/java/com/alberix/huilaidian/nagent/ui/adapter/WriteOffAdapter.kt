/*
 * Shows WriteOff records through a ListAdapter, whose item diffing is done by WriteOffDiffUtil.
 * Each row is bound by ItemWriteOffViewHolder, and clicks go to an optional OnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff

class WriteOffAdapter : ListAdapter<WriteOff, ItemWriteOffViewHolder>(WriteOffDiffUtil()) {

    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemWriteOffViewHolder, position: Int) {
        val bean = getItem(position)
        holder.bind(bean)
        // The listener is set again on every bind, so it captures the current item and position.
        // Clicks are ignored while no listener is set.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, bean,position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWriteOffViewHolder {
        return ItemWriteOffViewHolder.create(parent)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
    interface OnItemClickListener{
        /**
         * The data parameter is nullable, but this adapter always passes the item returned by
         * getItem.
         */
        fun onItemClick(v: View, data: WriteOff?,position: Int)
    }
}
