/*
 * Shows merchants in a list and filters them by a search key. getView fills each row from the
 * current data list. getFilter's ArrayFilter does the search on Filter's worker thread: on the
 * first search it saves the full list in mOriginalValues, then matches the key against each
 * merchant's name and phone. publishResults swaps data for the matching subset and refreshes the
 * list. It then tells the registered listeners the new count or, when nothing matched, the key
 * that found nothing.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface

import java.util.Locale

class MerchantAdapter(mContext: Context, data: MutableList<MrchantBean>) : AbstractBaseAdapter<MrchantBean>(mContext, data) {

    /**
     * Guards mOriginalValues, which is read and written on the filter's worker thread.
     */
    private val mLock = Any()

    /**
     * Holds the full, unfiltered list and stays null until the first search. Later searches always
     * start from this list, so a narrower key can still find items that an earlier key filtered
     * out.
     */
    private var mOriginalValues: MutableList<MrchantBean>? = null
    private var mFilter: ArrayFilter? = null

    // 通知外部，通过key找到一个数据列表
    private var updateOutViewInterface: UpdateOutViewInterface? = null

    // 通知外部，通过key未找到数据时回传key
    private var updateOutViewValueInterface: UpdateOutViewValueInterface? = null

    /**
     * Reuses convertView when one is given and takes its cached ViewHolder from the view's tag, so
     * findViewById runs only when a new row is inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var myconvertView: View? = null
        var mholder: ViewHolder? = null
        if (convertView == null) {
            myconvertView =
                LayoutInflater.from(this.mContext).inflate(R.layout.adapter_merchant_item, parent, false)
            mholder = ViewHolder()
            mholder.tvMerchName = myconvertView.findViewById(R.id.tv_merchant_name)
            mholder.tvMerchState = myconvertView.findViewById(R.id.tv_merchant_state)
            // The name id comes from the io.dcloud.base resource class, while the other row ids
            // come from the app's own R.
            mholder.tvUserName = myconvertView.findViewById(io.dcloud.base.R.id.tv_name)
            mholder.tvPhone = myconvertView.findViewById(R.id.tv_phone_no)
            myconvertView?.tag = mholder
        } else {
            myconvertView = convertView
            mholder = convertView.tag as ViewHolder
        }

        // Reads the item at this position through the base class, so after a search it comes from
        // the filtered list.
        val entity: MrchantBean = getItem(position)

        mholder.tvMerchName?.text = entity.storeName
        // Turns the numeric status code into display text through MrchStatus.
        mholder.tvMerchState?.text = MrchStatus.getValeByCode(entity.mrchStatus)
        mholder.tvUserName?.text = entity.mrchName
        mholder.tvPhone?.text = entity.mrchPhoneNo

        return myconvertView!!
    }

    /**
     * 管理商户的view的缓存管理helper类
     *
     */
    inner class ViewHolder {
        var tvMerchName: TextView? = null // 商户名称
        var tvMerchState: TextView? = null // 商户状态
        var tvUserName: TextView? = null // 负责人姓名
        var tvPhone: TextView? = null // 负责人电话
    }

    /* 设置内容的筛选器 */
    fun getFilter(): Filter {
        return mFilter ?: ArrayFilter()
    }

    fun setUpdateOutViewInterface(updateOutViewInterface: UpdateOutViewInterface) {
        this.updateOutViewInterface = updateOutViewInterface
    }

    fun setUpdateOutViewValueInterface(updateOutViewValueInterface: UpdateOutViewValueInterface) {
        this.updateOutViewValueInterface = updateOutViewValueInterface
    }

    private inner class ArrayFilter : Filter() {
        override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
            val results: Filter.FilterResults = FilterResults()

            if (mOriginalValues == null) {
                // Keeps a reference to the current list. publishResults later assigns a new list
                // to data rather than changing this one, so this reference still holds every
                // merchant.
                synchronized(mLock) { mOriginalValues = data }
            }

            // 开始搜索，如果关键字为空，则返回原始数据的拷贝
            if (prefix == null || prefix.isEmpty()) {
                synchronized(mLock) {
                    // A null or empty key returns a copy of every merchant, which clears any
                    // earlier filter.
                    val list: MutableList<MrchantBean> = ArrayList<MrchantBean>(mOriginalValues!!)
                    results.values = list
                    results.count = list.size
                }
            } else {
                val prefixString = prefix.toString()
                // Lowercases the key and both fields with the default locale, so matching ignores
                // case. For example, the key "Li" matches a merchant named "zhang li".
                val lowerCasePrefixString = prefixString.lowercase(Locale.getDefault())
                val values: MutableList<MrchantBean>
                // Copies the list under the lock and then scans the copy without holding the lock.
                synchronized(mLock) { values = ArrayList(mOriginalValues!!) }
                val count = values.size
                val newValues: MutableList<MrchantBean> = ArrayList<MrchantBean>()
                for (i in 0 until count) {
                    val value = values[i]
                    val valueText = value.mrchName
                    val lowerCaseValueText = valueText?.lowercase(Locale.getDefault())
                    val lowerCasePhone = value.mrchPhoneNo?.lowercase(Locale.getDefault())

                    // 首先匹配名称或者电话
                    if ((lowerCaseValueText?.indexOf(lowerCasePrefixString) ?: -1) != -1
                        || (lowerCasePhone?.indexOf(lowerCasePrefixString) ?: -1) != -1
                    ) {
                        newValues.add(value)
                    } else if (lowerCaseValueText != null) { // 分拆每个词来搜索
                        val words: Array<String> = lowerCaseValueText!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        for (word in words) {
                            if (word.indexOf(lowerCasePrefixString) != -1) {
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

        override fun publishResults(prefix: CharSequence, results: Filter.FilterResults) {
            // Replaces the adapter's data with the results, so getView and getItem now see only
            // the matches.
            data = results.values as MutableList<MrchantBean>
            // Reports the new item count, or 0 if data is null.
            updateOutViewInterface?.update((data?.size ?: 0))
            if (results.count > 0) {
                notifyDataSetChanged()
            } else {
                // When nothing matched, the list is invalidated and the key that found nothing is
                // passed to the value listener.
                notifyDataSetInvalidated()
                if (updateOutViewValueInterface != null) {
                    updateOutViewValueInterface?.update(prefix.toString())
                }
            }
        }
    }
}
