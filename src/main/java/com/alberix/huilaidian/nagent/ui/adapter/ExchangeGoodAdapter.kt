/*
 * Lists exchangeable goods through a ListAdapter that uses ExchangeGoodDiffUtil to find changed
 * rows, and forwards clicks to one optional listener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood

class ExchangeGoodAdapter :
    ListAdapter<ExchangeGood, ItemExchangeGoodViewHolder>(ExchangeGoodDiffUtil()) {

    /**
     * Null until it is set, and clicks are ignored while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemExchangeGoodViewHolder, position: Int) {
        val bean = getItem(position)
        // The holder's own click callback and a click on the whole row both report the same bean
        // and the position captured at bind time, not the position at click time.
        holder.bind(bean) {
            onItemClickListener?.onItemClick(holder.itemView, bean, position)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, bean, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemExchangeGoodViewHolder {
        return ItemExchangeGoodViewHolder.create(parent)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, data: ExchangeGood?, position: Int)
    }
}
