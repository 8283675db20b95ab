/*
 * Lists organisations with a right-hand icon chosen per entry, and narrows the list by a text
 * query. getView binds whatever is currently in data. getFilter hands out a single ArrayFilter. On
 * its first run, that filter copies data into mOriginalValues and from then on searches only that
 * copy. It replaces data with each result and reports the new size to the UpdateOutViewInterface,
 * if one was set. mLock guards the copy, because Filter runs performFiltering on a worker thread
 * and publishResults on the UI thread.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface

import java.util.Locale

import net.welvenia.android.uikit.form.UIKitFormItemText

class OrgAdapter(
    mContext: Context,
    data: MutableList<OrgInfo>
) : AbstractBaseAdapter<OrgInfo>(mContext, data) {
    /**
     * 通过源数据过滤代理数据
     */
    private var mOriginalValues: ArrayList<OrgInfo>? = null
    /**
     * Created lazily by getFilter and kept for the adapter's lifetime.
     */
    private var mFilter: ArrayFilter? = null

    private val mLock = Any()

    /**
     * When convertView is given, its tagged ViewHolder is reused; a row is inflated only
     * otherwise, so findViewById runs once per row view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view = if (convertView == null) {
            val inflate = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_select_operating_item, parent, false
            )
            holder = ViewHolder().apply {
                item = inflate.findViewById(R.id.item)
            }
            inflate.tag = holder
            inflate
        } else {
            holder = convertView.tag as ViewHolder
            convertView
        }

        val item = getItem(position)
        holder.run {
            this.item?.setLabel(item.orgName)

            // Entries with isNext show an arrow whatever isSelect holds. All other entries show a
            // checked or unchecked mark, taken from isSelect.
            if (item.isNext) {
                this.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_arrow_right))
            }
            else {
                if (item.isSelect) {
                    this.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_select_true))
                } else {
                    this.item?.setRightIcon(mContext.getDrawable(R.mipmap.ic_select_false))
                }
            }
        }

        return view
    }

    fun getFilter(): Filter {
        // The filter is created once and reused, so successive queries share one worker.
        return mFilter ?: ArrayFilter().also { mFilter = it }
    }

    private var updateOutViewInterface: UpdateOutViewInterface? = null
    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    inner class ViewHolder {
        var item: UIKitFormItemText? = null
    }

    private inner class ArrayFilter : Filter() {

        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val result = FilterResults()
            // The copy is taken only once, before data is first replaced. Later queries therefore
            // search the full original list rather than the previous result.
            if (mOriginalValues == null) {
                synchronized(mLock) {
                    mOriginalValues = ArrayList<OrgInfo>(data ?: emptyList())
                }
            }
            // A null or empty query returns a copy of the whole original list.
            if (prefix == null || prefix.isEmpty()) {
                val list: ArrayList<OrgInfo>? = synchronized(mLock) {
                    ArrayList<OrgInfo>(mOriginalValues!!)
                }
                result.values = list
                result.count = list!!.size
            }
            else {
                // Matching ignores case and looks for the query anywhere in the name. For example,
                // "Ab" becomes "ab", which keeps "North Abbey" because "north abbey" contains it.
                val prefixString = prefix.toString().lowercase(Locale.getDefault())
                val values: ArrayList<OrgInfo>? = synchronized(mLock) {
                    ArrayList<OrgInfo>(mOriginalValues!!)
                }
                val count = values!!.size
                val newValues = ArrayList<OrgInfo>()

                for (i in 0 until count) {
                    val value = values[i]
                    val valueText = value.orgName?.lowercase(Locale.getDefault())

                    // Entries without a name are always kept; otherwise first match against the whole, non-splitted value
                    if (valueText == null || valueText.indexOf(prefixString) != -1) {
                        newValues.add(value)
                    } else {
                        val words = valueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        // Start at index 0, in case valueText starts with space(s)
                        for (word in words) {
                            if (word.indexOf(prefixString) != -1) {
                                newValues.add(value)
                                break
                            }
                        }
                    }
                }
                result.values = newValues
                result.count = newValues.size
            }
            return result
        }

        override fun publishResults(prefix: CharSequence, results: FilterResults) {
            // Only data is replaced; mOriginalValues keeps the full list for the next query.
            data = results.values as MutableList<OrgInfo>
            updateOutViewInterface?.update(data?.size ?: 0)

            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

    }
}
