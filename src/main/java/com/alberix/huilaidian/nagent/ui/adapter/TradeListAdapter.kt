/*
 * Fills the rows of a list of TradeInfo records, each showing trade time, daily trade amount,
 * daily profit, current profit and total profit. getView reuses the passed-in row when possible,
 * finding its views through the ViewHolder stored in the row's tag, then writes the item's strings
 * and stripes the background by position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class TradeListAdapter(context: Context, list: MutableList<TradeInfo>) : AbstractBaseAdapter<TradeInfo>(context, list) {

    override fun getView(position: Int, converView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val view: View
        // A new row is inflated only when nothing is recycled; its holder goes into the tag so
        // later reuse skips findViewById.
        if (null == converView) {
            view = View.inflate(mContext, R.layout.item_trans_detail, null)
            holder = ViewHolder().apply {
                tvtradeTime = view.findViewById(R.id.tv_trade_time)
                tvDailyTradeAmt = view.findViewById(R.id.tv_daily_trade_amt)
                tvDailyProfitAmt = view.findViewById(R.id.tv_daily_profit_amt)
                tvProfitAmt = view.findViewById(R.id.tv_profit_amt)
                tvTotalProfitAmt = view.findViewById(R.id.tv_total_profit_amt)
            }
            view.tag = holder

        } else {
            view = converView
            holder = converView.tag as ViewHolder
        }

        var info = getItem(position)
        holder.tvtradeTime!!.text = info.tradeTime
        holder.tvDailyTradeAmt!!.text = info.dailyTradeAmt
        holder.tvDailyProfitAmt!!.text = info.dailyProfitAmt
        holder.tvProfitAmt!!.text = info.profitAmt
        holder.tvTotalProfitAmt!!.text = info.totalProfitAmt

        // Even positions are white and odd ones use trans_item_color, e.g. position 0 white, 1
        // tinted, 2 white.
        if (position%2==0){
            view.setBackgroundColor(mContext.getColor(R.color.white))
        }else{
            view.setBackgroundColor(mContext.getColor(R.color.trans_item_color))
        }

        return view
    }


    class ViewHolder{
        var tvtradeTime: TextView?=null//交易时间
        var tvDailyTradeAmt: TextView?=null//每日交易量
        var tvDailyProfitAmt: TextView?=null//每日分润
        var tvProfitAmt: TextView?=null//当前分润
        var tvTotalProfitAmt: TextView?=null//总分润
    }

}
