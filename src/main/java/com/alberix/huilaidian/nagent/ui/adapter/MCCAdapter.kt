/*
 * Shows a list of strings as form rows with a right arrow, and filters them by typed text. The
 * number of rows shown goes to an outside listener. getView reuses rows through a holder kept in
 * each view's tag. The first filter pass takes a full snapshot of the list. Matching runs off the
 * UI thread in performFiltering. publishResults then swaps data for the matches on the UI thread
 * and notifies the list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

import net.welvenia.android.uikit.form.UIKitFormItemText

class MCCAdapter(mContext: Context, data: MutableList<String>) : AbstractBaseAdapter<String>(mContext, data) {
    private var mFilter: ArrayFilter? = null
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    /**
     * A recycled view already carries its holder in its tag, so the cast only works because every
     * row is made by this branch.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var item : View? = null
        var holder : ViewHolder? = null
        if (convertView == null) {
            item = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_operating_item, parent,false)
            holder = ViewHolder()
            holder.item = item.findViewById(R.id.item)
            item.tag = holder
        }else {
            item = convertView
            holder = convertView.tag as ViewHolder
        }
        val string = getItem(position)
        holder.item?.let {
            it.setLabel(string)
        }
        holder.item?.let {
            it.setRightIcon(mContext.getDrawable(R.mipmap.ic_arrow_right))
        }
        return item!!
    }

    fun getFilter(): Filter {
        // mFilter is never assigned, so each call builds a new filter. The snapshot lives on the
        // adapter, so every filter still shares the same full list.
        return mFilter ?: ArrayFilter()
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    /**
     * This is the full list, kept from the first filter pass onward. Later passes read it instead
     * of data, so narrowing data never loses items. It is guarded by mLock because filtering runs
     * on a worker thread.
     */
    private var mOriginalValues : ArrayList<String>? = null
    private val mLock : Any = Any()
    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    // A copy is taken here, so later changes to data, including the filter's own
                    // swaps, do not alter the snapshot.
                    mOriginalValues = ArrayList(data ?: emptyList())
                }
            }
            if (prefix == null || prefix.isEmpty()) {
                var list : ArrayList<String>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // Both sides are lower-cased, so matching ignores case. The text matches anywhere
                // in the value, not only at its start: "sh" matches "Fish Shop".
                val prefixString = prefix.toString().toLowerCase()
                var values : ArrayList<String>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }
                val count = values.size
                var newValues = ArrayList<String>()

                for (i in 0 until count) {
                    val v = values[i]
                    val valueText = v.toLowerCase()
                    // First match against the whole, non-splitted value
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(v)
                    }
                    else {
                        // The value is split on single spaces and trailing empty pieces are
                        // dropped. The break keeps a value from being added once per matching
                        // word.
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (k in words.indices) {
                            if (words[k].indexOf(prefixString) != -1) {
                                newValues.add(v)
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

        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            // Only the shown list changes; the snapshot stays whole, so a later empty prefix
            // brings back every item.
            data = results.values as MutableList<String>
            updateOutViewInterface?.update(data!!.size)
            // With zero matches the list view is told its data is invalid instead of merely
            // changed.
            if (results.count > 0) {
                notifyDataSetChanged()
            }else {
                notifyDataSetInvalidated()
            }

        }

    }

    inner class ViewHolder{
        var item : UIKitFormItemText? = null
    }

}
