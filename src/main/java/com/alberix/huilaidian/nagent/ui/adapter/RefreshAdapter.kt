/*
 * Shows a list of merchant beans in a RecyclerView, one row per bean, with name, number, short
 * name, a reformatted registration date and a status label picked from mrchStatus. Further pages
 * are appended through addFooterItem, and row clicks are passed to an optional listener with the
 * bean and its position. The filter narrows rows by a case-insensitive substring match on
 * mrchName. Its first run keeps the list mDatas refers to at that moment as the base for every
 * later query. Publishing a result swaps mDatas for the matched list and reports the new count,
 * plus the query text when nothing matched, to two optional callbacks.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mDatas is the list the rows are drawn from; it is reassigned to the result list each time a
 * filter publishes.
 */
class RefreshAdapter(internal var mContext: Context, internal var mDatas: MutableList<MrchantBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var mInflater: LayoutInflater
    private var onItemClickListener: OnItemClickListener? = null
    private var mFilter: ArrayFilter? = null
    private var updateOutViewInterface: UpdateOutViewInterface? = null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null
    /**
     * Null until the first filtering, then kept for good, so an empty query brings back the list
     * held at that first run.
     */
    private var mOriginalValues: List<MrchantBean>? = null
    /**
     * Guards access to mOriginalValues, because performFiltering runs on the Filter's worker
     * thread and not on the main thread.
     */
    private val mLock = Any()

    /**
     * Looks up the five text views once when the holder is created; any of them may be null, so
     * binding checks each one before writing.
     */
    inner class ItemViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        var tvMerchName//商户名称
                : TextView? = null
        var tvRegTime//商户注册时间
                : TextView? = null
        var tvRegResult//商户注册结果
                : TextView? = null
        var tvMrchNo//商户号
                : TextView? = null
        var tvMrchIdName//商户简称
                : TextView? = null

        init {
            initView(view)
        }

        private fun initView(itemView: View?) {
            tvMerchName = itemView?.findViewById<View>(R.id.tv_merchant_name) as TextView?
            tvRegTime = itemView?.findViewById<View>(R.id.tv_merchant_reg_time) as TextView?
            tvMrchIdName = itemView?.findViewById<View>(R.id.tv_mrch_id_name) as TextView?
            tvMrchNo = itemView?.findViewById<View>(R.id.tv_mrch_no) as TextView?
            tvRegResult = itemView?.findViewById<View>(R.id.tv_mrch_status) as TextView?
        }
    }

    /**
     * Adds the beans to the end of the current list and redraws every row instead of only the
     * inserted range.
     */
    fun addFooterItem(beans: List<MrchantBean>) {
        mDatas.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * Turns 14-digit text in year, month, day, hour, minute, second order into year-month-day with
     * dashes; text that fails to parse, such as an empty string from a null time, gives an empty
     * string.
     */
    private fun changeTime(timeStr: String): String {
        try {
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            val date = format.parse(timeStr)
            val format1 = SimpleDateFormat("yyyy-MM-dd")
            return format1.format(date)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Created on first access and reused afterwards, so every query goes through the same
     * ArrayFilter and its saved base list.
     */
    val filter: Filter
        get() {
            if (mFilter == null) {
                mFilter = ArrayFilter()
            }
            return mFilter!!
        }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only recycled for
     * the same position; onCreateViewHolder ignores the type and always inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val view = mInflater.inflate(R.layout.adapter_ems_merchant_item, parent, false)
        viewHolder = ItemViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val bean = mDatas[position]
            val viewHolder = holder as ItemViewHolder?
            if (viewHolder!!.tvMerchName != null) viewHolder.tvMerchName!!.text =
                bean.mrchName
            if (viewHolder.tvRegTime != null) viewHolder.tvRegTime!!.text =
                changeTime(bean.mrchRegTime ?: "")
            if (viewHolder.tvMrchNo != null) viewHolder.tvMrchNo!!.text = bean.mrchNo
            if (viewHolder.tvMrchIdName != null) viewHolder.tvMrchIdName!!.text =
                bean.mrchIdName
            // Status 8 or 1 shows the to-be-completed label, 5 shows the server's own
            // mrchRegResult text, 4 shows the approved label, and any other value shows
            // under-review.
            when (bean.mrchStatus) {
                8, 1 -> if (viewHolder.tvRegResult != null) viewHolder.tvRegResult!!.text =
                    "待补全"

                5 -> if (viewHolder.tvRegResult != null) viewHolder.tvRegResult!!.text =
                    bean.mrchRegResult

                4 -> if (viewHolder.tvRegResult != null) viewHolder.tvRegResult!!.text =
                    "审核通过"

                else -> if (viewHolder.tvRegResult != null) viewHolder.tvRegResult!!.text =
                    "审核中"
            }
            // The click handler captures the bean and position from this bind, but reads
            // onItemClickListener only at click time, so a listener set after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(view, bean, position)
                    }
                }
            })
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, data: MrchantBean?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private inner class ArrayFilter : Filter() {
        /**
         * Copies the base list while holding the lock, then filters the copy outside the lock.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = mDatas }
            }
            // A null or empty query returns a copy of the whole base list.
            if (prefix == null || prefix.length == 0) {
                val list: List<MrchantBean>
                synchronized(mLock) { list = ArrayList(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                // Both sides are lowercased with Locale.ROOT so the match ignores case, for
                // example query "Tea" matches "Green Tea Shop" because "green tea shop" contains
                // "tea".
                val prefixString = prefix.toString().lowercase(Locale.ROOT)
                val values: List<MrchantBean>
                synchronized(mLock) { values = ArrayList(mOriginalValues!!) }
                val count = values.size
                val newValues = ArrayList<MrchantBean>()
                for (i in 0 until count) {
                    val value = values[i]
                    val data = value.mrchName?.lowercase(Locale.ROOT)

                    // First match against the whole ,non-splitted value; items without a name always match
                    if (data == null || data.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = data.split((" ").toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()

                        for (word in words) {
                            if (word.indexOf(prefixString) != -1) {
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
         * Runs on the main thread. Both branches redraw the list, and the text callback fires only
         * when the result is empty, for example so a screen can show which query found nothing.
         */
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            //noinspection unchecked
            mDatas = results.values as MutableList<MrchantBean>
            if (updateOutViewInterface != null) {
                updateOutViewInterface!!.update(mDatas.size)
            }
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetChanged()
                if (updateOutViewValueInterface != null) {
                    updateOutViewValueInterface!!.update(prefix.toString())
                }
            }
        }
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    init {
        // The inflater built from the context is used by onCreateViewHolder for every row.
        mInflater = LayoutInflater.from(mContext)
    }
}
