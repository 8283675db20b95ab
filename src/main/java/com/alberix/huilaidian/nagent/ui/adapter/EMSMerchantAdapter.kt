/*
 * Binds merchant records into list rows and filters them by a case-insensitive substring of the
 * merchant name. getView reuses rows through a ViewHolder stored in the view tag and turns the raw
 * registration time into a shorter date string. Filtering goes from getFilter to ArrayFilter,
 * which matches against a snapshot of the first list and then replaces data in publishResults.
 * After each filter, the count listener gets the match count, and when nothing matches the value
 * listener gets the typed text; both must be set before filtering to be called.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

import java.text.SimpleDateFormat
import java.util.Date

class EMSMerchantAdapter(mContext: Context, data: MutableList<MrchantBean>) :
    AbstractBaseAdapter<MrchantBean>(mContext, data) {
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private var mFilter: ArrayFilter? = null
    private val mLock = Any()
    /**
     * Points to the list data held at the first filtering. Because publishResults gives data a new
     * list, later filters still search this full set, so an empty prefix brings back every row.
     */
    private var mOriginalValues: List<MrchantBean>? = null

    private var updateOutViewInterface: UpdateOutViewInterface? = null
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null


    fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter!!
    }


    /**
     * Parses a 14-digit year-month-day-hour-minute-second string and keeps only year-month-day
     * with dashes; null or unparseable input gives an empty string, and a parse error is printed
     * rather than thrown.
     */
    private fun changeTime(time: String?): String {
        var returnTime = ""
        var d: Date? = null
        if (time != null)
            try {
                val format = SimpleDateFormat("yyyyMMddHHmmss")
                d = format.parse(time)

                val ds = SimpleDateFormat("yyyy-MM-dd")
                returnTime = ds.format(d)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        return returnTime
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v = convertView
        val vh: ViewHolder
        if (v == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to it; the list adds the row itself.
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_ems_merchant_item, parent,false)
            vh = ViewHolder()
            vh.tvMerchName = v?.findViewById(R.id.tv_merchant_name)
            vh.tvRegTime = v?.findViewById(R.id.tv_merchant_reg_time)
            vh.tvMrchIdName = v?.findViewById(R.id.tv_mrch_id_name)
            vh.tvMrchNo = v?.findViewById(R.id.tv_mrch_no)
            vh.tvRegResult = v?.findViewById(R.id.tv_mrch_status)
            v?.tag = vh
        } else {
            // A recycled row already holds its ViewHolder in the tag, so no lookups are repeated.
            vh = v.tag as ViewHolder
        }
        val info = getItem(position)

        vh.tvMerchName?.text = info.mrchName
        vh.tvRegTime?.text = changeTime(info.mrchRegTime)
        vh.tvMrchNo?.text = info.mrchNo
        vh.tvMrchIdName?.text = info.mrchIdName
        vh.tvRegResult?.text = info.mrchRegResult

        return v!!
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    inner class ViewHolder {
        var tvMerchName: TextView? = null
        var tvRegTime: TextView? = null
        var tvMrchIdName: TextView? = null
        var tvMrchNo: TextView? = null
        var tvRegResult: TextView? = null
    }

    private inner class ArrayFilter : Filter() {

        /**
         * Filter runs this on a worker thread, which is why reads of the shared snapshot are
         * copied under mLock before iterating.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = data
                }
            }
            // A null or empty prefix returns a copy of the whole snapshot, with no filtering.
            if (prefix == null || prefix.isEmpty()) {
                val list: List<MrchantBean>
                synchronized(mLock) {
                    list = ArrayList(mOriginalValues!!)
                }
                results.values = list
                results.count = list.size
            } else {
                // Both sides are lowercased, so a prefix of "shop" matches a name of "Main SHOP".
                val prefixString = prefix.toString().toLowerCase()
                val values: List<MrchantBean>
                synchronized(mLock) {
                    values = ArrayList(mOriginalValues!!)
                }
                val count = values.size
                val newValues = ArrayList<MrchantBean>()

                for (i in 0 until count) {
                    val value = values[i]
                    // A record with a null merchant name throws here and stops the whole filter
                    // pass.
                    val valueText = value.mrchName!!.toLowerCase()
                    if (valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val wordCount = words.size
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
         * Runs on the UI thread after performFiltering and swaps the adapter's list for the result
         * list.
         */
        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            data = results.values as MutableList<MrchantBean>
            if (updateOutViewInterface != null) {
                // Reports the match count every time, zero included.
                updateOutViewInterface!!.update(data!!.size)
            }
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                // With no matches the list is invalidated, and the typed text goes to the value
                // listener, if one is set.
                notifyDataSetInvalidated()
                if (updateOutViewValueInterface != null)
                    updateOutViewValueInterface!!.update(prefix.toString())
            }
        }

    }
}
