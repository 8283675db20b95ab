/*
 * Shows a fixed list of ExchangeGoodInfo rows using ExchangeGoodHolder, and reports any row click
 * through one callback that takes no arguments.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo
import com.alberix.huilaidian.nagent.util.onClick

class ExchangeGoodInfoAdapter(private val mItems: List<ExchangeGoodInfo>) :
    RecyclerView.Adapter<ExchangeGoodHolder>() {
    /**
     * Receives no position or item, so every row click triggers the same action. It does nothing
     * until it is replaced.
     */
    var onItemClickListener: () -> Unit = {}

    override fun onBindViewHolder(viewHolder: ExchangeGoodHolder, position: Int) {
        viewHolder.bind(mItems[position])
        viewHolder.view.onClick {
            onItemClickListener()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExchangeGoodHolder {
        return ExchangeGoodHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }
}
