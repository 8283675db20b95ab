/*
 * Shows SelectBean items as form rows labelled with their name, and filters them by typed text.
 * The number of rows shown goes to an outside listener. getView reuses rows through a holder kept
 * in each view's tag. The first filter pass keeps the current list as the full set. Matching on
 * names runs off the UI thread, and publishResults swaps data for the matches on the UI thread.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

import net.welvenia.android.uikit.form.UIKitFormItemText

class MCCAdapterNew(mContext: Context, data: MutableList<SelectBean>) : AbstractBaseAdapter<SelectBean>(mContext, data) {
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
            it.setLabel(string.name)
        }
        return item!!
    }

    fun getFilter(): Filter {
        // mFilter is never assigned, so each call builds a new filter that shares the adapter's
        // saved full list.
        return mFilter ?: ArrayFilter()
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    /**
     * This holds the full list from the first filter pass on; later passes read from it, under
     * mLock, because filtering runs on a worker thread.
     */
    private var mOriginalValues : List<SelectBean>? = null
    private val mLock : Any = Any()
    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    // The list reference is kept, not copied. publishResults later points data at
                    // a new list, so this one keeps all items unless the list passed in is changed
                    // elsewhere.
                    mOriginalValues = data
                }
            }
            if (prefix == null || prefix.isEmpty()) {
                var list : ArrayList<SelectBean>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // Case is ignored, and the text may match anywhere in the name: "ca" matches
                // "Local Cafe".
                val prefixString = prefix.toString().toLowerCase()
                var values : ArrayList<SelectBean>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }
                val count = values.size
                val newValues = ArrayList<SelectBean>()

                for (i in 0 until count) {
                    val v = values[i]
                    // Any bean with a null name makes this throw, which ends the filter pass.
                    val valueText = v.name!!.toLowerCase()
                    // First match against the whole, non-splitted value
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(v)
                    }
                    else {
                        // The name is split on single spaces; the break keeps a bean from being
                        // added once per matching word.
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
            // The shown list becomes the matches, while the saved full list stays as it was for
            // the next pass.
            data = results.values as MutableList<SelectBean>
            updateOutViewInterface?.update(data?.size?:0)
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
