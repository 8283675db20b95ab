/*
 * Shows a list of EquipBean items as rows with model name, serial number and a selected or
 * unselected icon, and lets the list be narrowed by serial number text. getFilter hands out an
 * ArrayFilter. Its performFiltering runs off the UI thread, snapshots the full list into
 * mOriginalValues on its first run and returns the matching items. publishResults then swaps them
 * into data, reports the new size through the registered UpdateOutViewInterface and refreshes the
 * list. The snapshot is only taken while mOriginalValues is null, so later filters, including an
 * empty one that restores everything, start from that first full list rather than from the already
 * filtered data.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

class EquipAllotAdapter(context: Context, list: MutableList<EquipBean>) :
    AbstractBaseAdapter<EquipBean>(context, list) {
    private var mFilter: ArrayFilter? = null
    /**
     * Optional listener that is told the item count after each filter result is published; while
     * it is null nobody is told.
     */
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    // A copy of the original data, taken the first time the filter runs.
    // data will then only contain the filtered values.
    private var mOriginalValues: List<EquipBean>? = null
    /**
     * Guards the first write and each copy of mOriginalValues, because filtering runs on a
     * background thread while the UI thread can touch the adapter.
     */
    private val mLock = Any()
    /**
     * Reuses convertView and its ViewHolder tag when given, so findViewById only runs when a row
     * is first inflated.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_equip_allot, null)
            holder = ViewHolder()
            holder.tvSN = view.findViewById<View>(R.id.tv_sn) as TextView
            holder.img = view.findViewById<View>(R.id.img_select) as ImageView
            holder.tvType = view.findViewById<View>(R.id.tv_type) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val bean = getItem(position)
        if (holder.tvType != null) {
            holder.tvType!!.text = bean.modelName
        }
        if (holder.tvSN != null) {
            holder.tvSN!!.text = bean.equipCsn
        }
        // Both branches set an icon, so a recycled row never keeps the icon of the item it showed
        // before.
        if (bean.isSelect) {
            if (holder.img != null) {
                holder.img!!.setImageResource(R.mipmap.ic_select_true)
            }
        } else {
            if (holder.img != null) {
                holder.img!!.setImageResource(R.mipmap.ic_select_false)
            }
        }
        return view
    }

    inner class ViewHolder {
        var tvType: TextView? = null
        var tvSN: TextView? = null
        var img: ImageView? = null
    }

    /**
     * Returns mFilter when set, otherwise a fresh ArrayFilter; calling filter on the result starts
     * an asynchronous pass over mOriginalValues.
     */
    fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    /**
     * <p>An array filter constrains the content of the array adapter with
     * a search text. Each item whose serial number does not contain the
     * supplied text is removed from the list.</p>
     */
    private inner class ArrayFilter : Filter() {
        /**
         * A null or empty prefix returns a copy of the whole original list. Otherwise the prefix
         * and each serial are lowercased, and an item is kept when its serial contains the prefix
         * anywhere, in the original order. For example, prefix "AB" keeps serial "x-ab12" because
         * "x-ab12" contains "ab". An item with a null equipCsn throws here because of the !!
         * assertion, so serials must be set before a non-empty filter runs.
         */
        override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) { mOriginalValues = data }
            }
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<EquipBean>
                // Copies under the lock so the result list does not share the snapshot list.
                synchronized(mLock) { list = ArrayList(mOriginalValues!!) }
                results.values = list
                results.count = list.size
            } else {
                val prefixString = prefix.toString().toLowerCase()
                val values: ArrayList<EquipBean>
                synchronized(mLock) { values = ArrayList(mOriginalValues!!) }
                val count = values.size
                val newValues: ArrayList<EquipBean> = ArrayList()
                for (i in 0 until count) {
                    val value = values[i]
                    val valueText = value.equipCsn!!.toLowerCase()

                    // First match against the whole, non-splitted value
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        // Splits on single spaces and drops trailing empty strings, then checks
                        // each word for the prefix.
                        val words =
                            valueText
                                .split(" ".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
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
         * Runs on the UI thread after performFiltering; the cast holds because both branches above
         * store an ArrayList<EquipBean>.
         */
        override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {
            //noinspection unchecked
            data = results.values as MutableList<EquipBean>
            if (updateOutViewInterface != null) updateOutViewInterface!!.update(if (data == null) 0 else data!!.size)
            // A non-empty result refreshes the rows; an empty one marks the data invalid so the
            // list view treats it as having no content.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }

    /**
     * Register this before filtering if the count of the first result must be reported.
     */
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }
}
