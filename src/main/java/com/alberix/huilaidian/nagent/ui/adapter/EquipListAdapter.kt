/*
 * Backs a list of equipment rows and filters it by text in each item's equipCsn. The filter is
 * built on first use. Android runs performFiltering on a background thread and publishResults on
 * the UI thread, which swaps the adapter's data for the matches and tells two optional outside
 * callbacks the new count and, when nothing matched, the query. The first filter pass saves the
 * current data as the unfiltered base, so every later query searches that full set rather than the
 * previous result.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

/**
 * @descption 机具列表适配器
 */
class EquipListAdapter(context: Context, list: MutableList<EquipBean>) : AbstractBaseAdapter<EquipBean>(context, list) {
    /**
     * Guards reads and the first write of mOriginalValues, because filtering happens off the UI
     * thread.
     */
    private val mLock = Object()
    private var updateOutViewInterface: UpdateOutViewInterface? = null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    /**
     * Unfiltered snapshot. It is null until the first filter run, then serves as the search base
     * for every later query.
     */
    private var mOriginalValues: MutableList<EquipBean>? = null
    private var mFilter: ArrayFilter? = null

    /**
     * Returns one shared ArrayFilter, built on the first call, so repeated calls give the same
     * instance.
     */
    fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter as ArrayFilter
    }

    private inner class ArrayFilter : Filter() {

        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // First run only: keeps the full list before publishResults replaces data with a
            // subset.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = data
                }
            }
            if (prefix == null || prefix.isEmpty()) {
                // A null or empty query yields a copy of the full snapshot, so clearing the search
                // shows every item again.
                synchronized(mLock) { ArrayList(mOriginalValues!!) }.let {
                    results.values = it
                    results.count = it.size
                }
            } else {
                // Matching ignores case because both the query and equipCsn are lowercased. For
                // example, the query "AB" keeps an item whose equipCsn is "xAB12", since "xab12"
                // contains "ab".
                val prefixString = prefix.toString().toLowerCase()
                // Copies the snapshot under the lock, then scans the copy outside it so the lock
                // is held only briefly.
                synchronized(mLock) { ArrayList(mOriginalValues!!) }.let {
                    val count = it.size
                    val newValues: ArrayList<EquipBean> = ArrayList()
                    (0 until count).forEach { i ->
                        val value = it[i]
                        // equipCsn must be non-null here, or the !! throws on the filtering
                        // thread.
                        val valueText = value.equipCsn!!.toLowerCase()
                        if (valueText.indexOf(prefixString) == -1) {
                            // No match on the whole value, try each space-separated word
                            val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (word in words) {
                                if (word.indexOf(prefixString) != -1) {
                                    newValues.add(value)
                                    break
                                }
                            }
                        } else {
                            newValues.add(value)
                        }
                    }
                    results.values = newValues
                    results.count = newValues.size
                }
            }
            return results
        }

        override fun publishResults(prefix: CharSequence?, results: FilterResults) {
            // Replaces the adapter's data with the filtered copy and leaves mOriginalValues
            // untouched, so later queries still see every item.
            data = results.values as MutableList<EquipBean>
            // Reports the number of rows now shown, or 0 if data is null.
            updateOutViewInterface?.update(data?.size ?: 0)
            // With zero matches the list is invalidated and the query text, or "" if it is null,
            // goes to the value callback.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
                updateOutViewValueInterface?.update(prefix?.toString() ?: "")
            }
        }

    }

    /**
     * Reuses a recycled view and its tagged ViewHolder when one is given. Otherwise it inflates
     * the row and caches its five child views in a new holder.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        val convertView: View
        if (view == null) {
            convertView = View.inflate(mContext, R.layout.adapter_equip_item, null)
            holder = ViewHolder()
            holder.tvSN = convertView.findViewById(R.id.tv_equip_sn)
            holder.tvType = convertView.findViewById(R.id.tv_equip_type)
            holder.tvStatus = convertView.findViewById(R.id.tv_merchant_state)
            holder.tvMrchName = convertView.findViewById(R.id.tv_merchant_name)
            holder.imgIsNext = convertView.findViewById(R.id.img_is_see_next)
            convertView.tag = holder
        } else {
            convertView = view
            holder = view.tag as ViewHolder
        }
        val equipBean = getItem(i)
        holder.tvSN?.text = equipBean.equipCsn
        holder.tvType?.text = equipBean.modelName
        holder.tvMrchName?.text = equipBean.mrchName
        // Maps the bind-status code to display text. A null code is looked up as the empty string.
        holder.tvStatus?.text = Constants.EquipBindStatus.getValueByCode(equipBean.equipBindStatus?:"")
        // Hides the next-arrow icon on every row.
        holder.imgIsNext?.visibility = View.GONE
        return convertView
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    inner class ViewHolder {
        var tvSN: TextView? = null
        var tvType: TextView? = null
        var tvMrchName: TextView? = null
        var tvStatus: TextView? = null
        var imgIsNext: ImageView? = null
    }


    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }
}
