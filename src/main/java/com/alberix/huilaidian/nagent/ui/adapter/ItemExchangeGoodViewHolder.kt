/*
 * Shows one exchange record in a RecyclerView: create inflates the row, and bind fills store name,
 * status, goods total and coin amount, colours the status and builds a nested goods list. Clicks
 * on any nested good go to the one callback passed to bind.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState

class ItemExchangeGoodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): ItemExchangeGoodViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_good, parent, false)
            return ItemExchangeGoodViewHolder(view)
        }

        const val TYPE_CODE = 145
    }

    val tvStoreName = itemView.findViewById<TextView>(R.id.tvStoreName)
    val tvState = itemView.findViewById<TextView>(R.id.tvState)
    val tvSum = itemView.findViewById<TextView>(R.id.tvSum)
    val tvAmount = itemView.findViewById<TextView>(R.id.tvCoinsAmount)
    val goodsView = itemView.findViewById<RecyclerView>(R.id.goodsView)

    private fun updateState(writeOffStatus: Int) {
        // The !! throws if getState returns null for the code; bind passes -1 when writeOffStatus
        // is null.
        when (ExchangeState.getState(writeOffStatus)!!) {
            ExchangeState.UN_VERIFY -> {
                //待核销
                tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
            }
            else -> {
                // All other states reset the text to grey, so a recycled row drops the highlight
                // colour.
                tvState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
            }
        }
    }


    fun bind(
        bean: ExchangeGood?,
        onItemClickListener: () -> Unit
    ) {
        // A null bean leaves the row showing whatever it last displayed.
        if (bean == null) return
        tvStoreName.text = bean.orgName
        tvState.text = bean.writeOffStatusName
        updateState(bean.writeOffStatus ?: -1)
        tvSum.text = itemView.context.getString(R.string.comm_total_num, bean.goodsNum.toString())
        tvAmount.text = bean.coinsAmount.toString()

        val subList = bean.exchangeGoodsList
        // With no goods the method clears goodsView's adapter and returns early.
        if (subList.isNullOrEmpty()) {
            goodsView?.adapter = null
            return
        }
        // A new layout manager and adapter are made on each bind, so recycled rows never reuse
        // another record's nested adapter.
        val linearLayoutManager = LinearLayoutManager(itemView.context)
        goodsView?.layoutManager = linearLayoutManager
        val adapter = ExchangeGoodInfoAdapter(bean.exchangeGoodsList ?: arrayListOf())
        goodsView.adapter = adapter
        adapter.onItemClickListener = {
            onItemClickListener.invoke()
        }
    }

}
