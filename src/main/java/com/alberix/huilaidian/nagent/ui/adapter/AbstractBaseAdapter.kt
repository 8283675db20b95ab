/*
 * Base class for ListView adapters that hold a MutableList. Positions index straight into data and
 * are also returned as item ids. Each mutator changes the list in place and then calls
 * notifyDataSetChanged so the view redraws. getCount, getItem, addData and upData use data!!, so
 * data must be non-null; removeAllData alone tolerates a null list.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.widget.BaseAdapter

/**
 * generic adapter encapsulation
 */
abstract class AbstractBaseAdapter<T> internal constructor(var mContext: Context, internal var data: MutableList<T>?) : BaseAdapter() {
    override fun getCount(): Int {
        return data!!.size
    }

    override fun getItem(position: Int): T {
        return data!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null waterList is ignored and no notification is sent.
     */
    fun addData(waterList: List<T>?) {
        if (waterList != null) {
            data!!.addAll(waterList)
            notifyDataSetChanged()
        }
    }

    /**
     * Empty data
     */
    fun removeAllData() {
        data?.run {
            // The size check means an empty list sends no redundant notification.
            if (size > 0) {
                clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Refresh data
     */
    fun upData(tList: List<T>?) {
        // A null tList leaves the current data and the view untouched.
        if (tList != null) {
            data!!.clear()
            notifyDataSetChanged()
            data!!.addAll(tList)
            notifyDataSetChanged()
        }
    }
}
