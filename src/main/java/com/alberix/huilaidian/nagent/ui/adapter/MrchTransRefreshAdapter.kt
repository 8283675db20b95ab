/*
 * Shows a list of merchant trade records as RecyclerView rows and narrows that list by merchant
 * name. Rows are bound from mDatas, which starts as the caller's list, grows through addFooterItem
 * and is swapped for the result list each time ArrayFilter publishes. The first filter run keeps
 * mDatas as mOriginalValues, and every later run starts from that snapshot. Items appended after
 * that run go into the current mDatas and are not part of the snapshot. After each publish, the
 * row count goes to updateOutViewInterface, and when nothing matches, the query text goes to
 * updateOutViewValueInterface.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

import java.text.SimpleDateFormat

/**
 * Uses the base ViewHolder type, so onBindViewHolder only fills holders that turn out to be
 * ItemViewHolder.
 */
class MrchTransRefreshAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    internal var mInflater: LayoutInflater
    internal var mContext: Context
    //数据源
    internal var mDatas: MutableList<MrchTradeInfo>
    /**
     * Stays null until setOnItemClickListener is called, and row clicks do nothing until then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to that list show
     * after the next notify.
     */
    constructor(mContext: Context, mDatas: MutableList<MrchTradeInfo>) {
        this.mDatas = mDatas
        this.mInflater = LayoutInflater.from(mContext)
        this.mContext = mContext
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * Parses a timestamp in yyyyMMddHHmmss form and keeps only the yyyy-MM-dd date part, returning
     * an empty string when parsing throws.
     */
    private fun changeTime(timeStr: String): String {
        try {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            val sdf_permission = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf_permission.format(sdf.parse(timeStr))
            return date
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Appends the new page to the end of mDatas and redraws every row rather than only the
     * inserted range.
     */
    fun addFooterItem(beans: List<MrchTradeInfo>) {
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }


    /**
     * Inflates the same item layout whatever viewType is passed in.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.adapter_mrch_trade_list_item, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val bean = mDatas.get(position)
            holder.tvMerchName?.text = bean.mrchName
            holder.tvPayChannelName?.text = bean.payChannelName
            holder.tvTradeState?.text = bean.tradeStatusName
            holder.tvTradeAmt?.text = bean.tradeAmt
            holder.tvTradeTime?.text = bean.tradeTime

            // Picks the channel icon from the sub-transaction code, and any unmatched code gets
            // the UnionPay icon, the same as UNIONPAY itself.
            val body = bean.subTransType
            if (body == (SubTransType.ALI.code)) {
                holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_ali)
            } else if (body == (SubTransType.WX.code)) {
                holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_wx)
            } else if (body == (SubTransType.UNIONPAY.code)) {
                holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_union)
            } else if (body == (SubTransType.BANK.code)) {
                holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_bank)
            } else {
                holder.imgChannel?.setImageResource(R.drawable.ic_pay_channel_union)
            }

            // Only FAIL and UNKNOW get their own status colours, while SUCCESS, UNPAID and any
            // other code share the hint colour.
            val stateCode = bean.tradeStatus
            if (stateCode == TransStatus.SUCCESS.code) {
                holder.tvTradeState?.setTextColor(mContext.resources.getColor(R.color.txt_color_hint))
            } else if (stateCode == TransStatus.FAIL.code) {
                holder.tvTradeState?.setTextColor(mContext.resources.getColor(R.color.trans_state_fail))
            } else if (stateCode == TransStatus.UNKNOW.code) {
                holder.tvTradeState?.setTextColor(mContext.resources.getColor(R.color.trans_state_unpaid))
            } else if (stateCode == TransStatus.UNPAID.code) {
                holder.tvTradeState?.setTextColor(mContext.resources.getColor(R.color.txt_color_hint))
            } else {
                holder.tvTradeState?.setTextColor(mContext.resources.getColor(R.color.txt_color_hint))
            }

            // The listener captures the bean and position from this bind, so a click reports the
            // row as it was when last bound.
            holder.itemView.setOnClickListener(View.OnClickListener { v ->
                onItemClickListener?.onItemClick(v, bean, position)
            })
        }
    }


    /**
     * Gives each position its own view type, and onCreateViewHolder never reads this value.
     */
    override fun getItemViewType(position: Int): Int {
        //这里可以根据实际情况返回不同的type
        return position
    }


    /**
     * Counts the current mDatas, which is the filtered list once a filter has been published.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Receives the size of mDatas after each publishResults.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    /**
     * Receives the query text, but only when a filter returns no rows.
     */
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    /**
     * Guards the reads and writes of mOriginalValues, because performFiltering runs on the
     * Filter's worker thread.
     */
    private val mLock = Any()

    /**
     * Is null until the first filter run and then holds the unfiltered list that later runs
     * search.
     */
    private var mOriginalValues: List<MrchTradeInfo>? = null



    /**
     * Returns mFilter when it is set and otherwise a new ArrayFilter.
     */
    val filter: Filter
        get() {
            return mFilter ?: ArrayFilter()
        }

    private var mFilter: ArrayFilter? = null


    private inner class ArrayFilter : Filter() {
        /**
         * Works on a copy of the snapshot taken under mLock, so changes to the source list during
         * the loop do not affect the matching.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = mDatas as List<MrchTradeInfo>?
                }

            }
            // A null or empty prefix returns a copy of the whole snapshot, which shows every row
            // again.
            if (prefix == null || prefix!!.length == 0) {
                val list: ArrayList<MrchTradeInfo>
                synchronized(mLock) {
                    list = ArrayList(
                        mOriginalValues!!
                    )
                }
                results.values = list
                results.count = list.size
            } else {
                // Lowercases the query and each name so the match ignores case, and the query may
                // occur anywhere in the name, not only at its start.
                val prefixString = prefix!!.toString().toLowerCase()

                val values: ArrayList<MrchTradeInfo>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues as List<MrchTradeInfo>)
                }

                val count = values.size
                val newValues = ArrayList<MrchTradeInfo>()

                for (i in 0 until count) {
                    val value = values[i]
                    // Throws if a record's mrchName is null.
                    val valueText = value.mrchName!!.toLowerCase()

                    // First match against the whole non-splitted value
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val wordCount = words.size

                        // Start at index 0, in case valueText starts with space(s)
                        for (k in 0 until wordCount) {
                            if (words[k].indexOf(prefixString) != -1) {
                                newValues.add(value)
                                break
                            }
                        }
                    }
                }

                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        /**
         * Runs on the main thread and replaces mDatas with the result list, so later adapter calls
         * work on the filtered rows.
         */
        override fun publishResults(prefix: CharSequence?, results: FilterResults) {
            mDatas = results.values as MutableList<MrchTradeInfo>
            updateOutViewInterface?.update(mDatas.size)
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
                updateOutViewValueInterface?.update(prefix.toString())
            }
        }

    }


    /**
     * 内部类ViewHolder
     */
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        //声明控件
        var tvMerchName: TextView? = null
        var tvTradeTime: TextView? = null
        var tvTradeAmt: TextView? = null
        var tvTradeState: TextView? = null
        var tvPayChannelName: TextView? = null
        var imgChannel: ImageView? = null

        /**
         * Looks up the child views once per holder, so binding only sets values.
         */
        init {
            initView(view)
        }

        //在这里使用findViewById
        private fun initView(itemView: View?) {
            if (itemView != null) {
                // The nullable casts leave a field null when its id is not found, and the safe
                // calls in onBindViewHolder then skip that view.
                tvMerchName = itemView.findViewById(R.id.tv_merchant_name) as TextView?
                tvTradeTime = itemView.findViewById(R.id.tv_tradeTime) as TextView?
                tvTradeAmt = itemView.findViewById(R.id.tv_tradeAmt) as TextView?
                tvTradeState = itemView.findViewById(R.id.tv_tradeStatusName) as TextView?
                tvPayChannelName = itemView.findViewById(R.id.tv_payChannelName) as TextView?
                imgChannel = itemView.findViewById(R.id.img_channel) as ImageView?
            }
        }
    }


    /**
     * item的Click事件
     */
    interface OnItemClickListener {
        /**
         * Declares data as nullable, although onBindViewHolder always passes the bound record.
         */
        fun onItemClick(v: View, data: MrchTradeInfo?, position: Int)
    }
}
