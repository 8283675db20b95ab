/*
 * Binds account entries into rows showing a trade title, signed amount, time, resulting balance,
 * icon and a withdrawing badge, with rows diffed by BalanceDiffCallback. The detail listener
 * starts as a no-op and is replaced through setToDetailListener. Each row's click reads that field
 * at click time, so a listener set after binding still reaches rows already on screen.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TradeType
import com.alberix.huilaidian.nagent.common.WithdrawStatus
import com.alberix.huilaidian.nagent.trans.respbean.AccountCap
import com.alberix.huilaidian.nagent.util.onClick

class BalanceListAdapter: ListAdapter<AccountCap, BalanceListViewHolder>(BalanceDiffCallback()) {

    private var mOnToDetailListener: ((id: String?, date: String?) -> Unit) = { _, _ -> }

    override fun onBindViewHolder(holder: BalanceListViewHolder, position: Int) {
        val item = getItem(position)
        // Trade codes not listed here, null included, show the OUT title.
        holder.tvWLAdapterTitle.text = when (item.tradeType) {
            TradeType.TYPE_RETURN.typeCode -> TradeType.TYPE_RETURN.typeName
            TradeType.TYPE_INCOME.typeCode -> TradeType.TYPE_INCOME.typeName
            TradeType.TYPE_FEE.typeCode -> TradeType.TYPE_FEE.typeName
            TradeType.TYPE_POLICY.typeCode -> TradeType.TYPE_POLICY.typeName
            TradeType.TYPE_FEE_DEC.typeCode -> TradeType.TYPE_FEE_DEC.typeName
            TradeType.TYPE_FEE_PAY.typeCode -> TradeType.TYPE_FEE_PAY.typeName
            else -> OUT
        }
        // Only an accountPoint of exactly "1" gives a plus sign, and any other value, null
        // included, gives minus, so "1" with amount "20.00" shows "+20.00".
        holder.tvWLAdapterAmount.text =
            "${if (item.accountPoint == "1") '+' else '-'}${item.accChangeAmount}"
        // The badge shows only for entries whose status matches the withdrawing code, and GONE
        // also frees its space in the row.
        holder.tvWLAdapterStatus.visibility = if (item.status == WithdrawStatus.WITHDRAWING.typeCode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.tvWLAdapterTime.text = item.accChangeDate
        holder.tvWLAdapterBalance.text = item.afterAmount
        holder.imWLAdapter.setImageResource(setBDImageSource(item.tradeType))
        holder.llItemDetail.onClick { mOnToDetailListener(item.id, item.accChangeDate) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_withdraw_list, parent, false)
        return BalanceListViewHolder(view)
    }

    companion object {
        const val ACCOUNT_POINT_IN = "0"
        const val IN = "分润"
        const val OUT = "余额提现"
    }

    fun setToDetailListener(listener: (id: String?, date: String?) -> Unit) {
        mOnToDetailListener = listener
    }

}
