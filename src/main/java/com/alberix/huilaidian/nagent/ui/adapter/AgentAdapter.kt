/*
 * Lists agents, each row with a name, a phone number and two profit amounts, and narrows the list
 * by typed text. getView reuses rows through a ViewHolder kept in the view tag. ArrayFilter does
 * the filtering: performFiltering searches a copy of the unfiltered list taken under mLock.
 * publishResults swaps the adapter data for the matches, reports the count and the text to
 * optional listeners, and refreshes the list. A listener hears filter results only if it was set
 * through its setter before filtering.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * @明细数据
 */
class AgentAdapter(context: Context, list: MutableList<AgentInfo>) : AbstractBaseAdapter<AgentInfo>(context, list) {

    /**
     * Created lazily by getFilter and reused for every later filter call.
     */
    private var mFilter: ArrayFilter? = null

    /**
     * The unfiltered list, taken from data on the first filter run. Later runs search this list
     * rather than the previous result, which matters because publishResults replaces data.
     */
    private var mOriginalValues: List<AgentInfo>? = null

    /**
     * Told the number of rows after every filter result; it may stay null.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    /**
     * Told the filter text only when a filter finds no rows; it may stay null.
     */
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    /**
     * Lock used to modify the content of [mOriginalValues]. Any write operation
     * performed on the array should be synchronized on this lock. This lock is also
     * used by the filter (see [getFilter] to make a synchronized copy of
     * the original array of data.
     */
    private val mLock = Any()

    fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter!!
    }

    /**
     * Inflates adapter_agent only when no recycled view is given. Otherwise it reads the holder
     * from the view's tag, so every view passed back must come from this method.
     */
    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view: View
        var holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_agent, null)
            holder = ViewHolder()
            holder.itemAgent = view.findViewById(R.id.itemAgent)
            holder.itemProfitAmt = view.findViewById(R.id.itemProfitAmt)
            holder.itemTotalProfitAmt = view.findViewById(R.id.itemTotalProfitAmt)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val bean = getItem(i)
        if (holder.itemAgent != null) holder.itemAgent!!.setLabel(bean.agentName)
        if (holder.itemAgent != null) holder.itemAgent!!.setText(bean.agentPhoneNo)
        // A null amount shows as "0.00  元"; profitAmt "12.50" shows as "12.50  元".
        if (holder.itemProfitAmt != null) holder.itemProfitAmt!!.setText((bean.profitAmt
                ?: "0.00") + "  元")
        if (holder.itemTotalProfitAmt != null) holder.itemTotalProfitAmt!!.setText((bean.totalProfitAmt
                ?: "0.00") + "  元")
        return view
    }

    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // Filtering runs on a worker thread, so the first snapshot is taken under mLock.
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = data }
            }
            // An empty or null prefix returns a copy of the full list, which undoes any earlier
            // filter.
            if (prefix == null || prefix.length == 0) {
                val list: ArrayList<AgentInfo>
                synchronized(mLock) { list = ArrayList(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                val prefixString = prefix.toString()
                // Matching is a case-insensitive substring search. Prefix "Li" becomes "li" and
                // matches "Wang Li" or any name containing "li" anywhere, not only at the start.
                val lowerCase = prefixString.toLowerCase()
                val values: ArrayList<AgentInfo>
                synchronized(mLock) { values = ArrayList<AgentInfo>(mOriginalValues!!) }
                val count = values.size

                val newValues = ArrayList<AgentInfo>()

                (0 until count)
                        .map { values[it] }
                        .forEach {
                            // A null name or phone number is treated as empty.
                            val value = (it.agentName ?: "").toLowerCase()
                            val phoneNo = (it.agentPhoneNo ?: "").toLowerCase()

                            // First match against the whole, non-splitted value
                            if (value.indexOf(lowerCase) != -1) {
                                newValues.add(it)
                            } else {
                                // When the name does not match, the phone number is tried; "138"
                                // keeps an agent whose phone contains 138, whatever the name.
                                if (phoneNo.indexOf(lowerCase) != -1) {
                                    newValues.add(it)
                                } else {
                                    // Last, each space-separated word of the name is checked, and
                                    // the first matching word adds the agent once and ends the
                                    // loop.
                                    val words = value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    var k = 0
                                    while (k < words.size) {
                                        if (words[k].indexOf(lowerCase) != -1) {
                                            newValues.add(it)
                                            break
                                        }
                                        k++
                                    }
                                }
                            }
                        }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {//过滤结果
            // The cast holds because performFiltering always stores an ArrayList in values.
            data = results.values as MutableList<AgentInfo>
            if (updateOutViewInterface != null) {
                updateOutViewInterface!!.update(data!!.size)
            }
            // Zero matches invalidates the list instead of notifying a change. It is also the only
            // case that passes the text on to the value listener.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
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

    /**
     * Caches the three row widgets; each field is nullable and checked before use in getView.
     */
    inner class ViewHolder {

        var itemAgent: UIKitFormItemText? = null         //下级代理商名称

        var itemProfitAmt: UIKitFormItemText? = null      //本月产生分润

        var itemTotalProfitAmt: UIKitFormItemText? = null //我的总分润
    }
}
