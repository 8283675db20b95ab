/*
 * Drives DiffUtil for the exchange list: identity comes from exchangeId, contents from the fields
 * the row shows.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood

/**
 * 兑换单号相同视为同一兑换单，列表中显示的字段都相同则内容不变
 */
class ExchangeGoodDiffUtil : DiffUtil.ItemCallback<ExchangeGood>() {
    override fun areItemsTheSame(oldItem: ExchangeGood, newItem: ExchangeGood): Boolean = oldItem.exchangeId == newItem.exchangeId

    /**
     * exchangeId is not part of this check, and a change to any field outside these six never
     * triggers a rebind.
     */
    override fun areContentsTheSame(oldItem: ExchangeGood, newItem: ExchangeGood): Boolean =
        oldItem.orgName == newItem.orgName &&
            oldItem.writeOffStatus == newItem.writeOffStatus &&
            oldItem.writeOffStatusName == newItem.writeOffStatusName &&
            oldItem.goodsNum == newItem.goodsNum &&
            oldItem.coinsAmount == newItem.coinsAmount &&
            oldItem.exchangeGoodsList == newItem.exchangeGoodsList
}
