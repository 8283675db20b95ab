/*
 * Shows a list of successful card-opening records, one row per OpenCardRecord. ListAdapter
 * compares submitted lists through OpenCardRecordSuccessDiffCallback and rebinds only rows that
 * changed. A tap on a row passes that row's record to the callback most recently given to
 * setClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.util.onClick

class OpenCardSuccessAdapter : ListAdapter<OpenCardRecord, OpenCardRecordSuccessViewHolder>(OpenCardRecordSuccessDiffCallback()) {

    /**
     * Starts as a no-op, so taps before setClickListener is called do nothing and need no null
     * check.
     */
    private var mOnSetClickListener:((OpenCardRecord) -> Unit) = {}

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OpenCardRecordSuccessViewHolder, position: Int) {
        val openCardSuccessBean = getItem(position)
        holder.tvSuccessStoreName.text = openCardSuccessBean.storeName
        holder.tvSuccessTime.text = openCardSuccessBean.registerTime
        holder.tvSuccessStoreCode.text = openCardSuccessBean.internalShopCode
        holder.tvSuccessUserName.text = openCardSuccessBean.userName
        holder.tvSuccessTel.text = openCardSuccessBean.userTel
        // The handler is set again on every bind, so a recycled row reports the record it shows
        // now.
        holder.itemView.onClick { mOnSetClickListener.invoke(openCardSuccessBean) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenCardRecordSuccessViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_open_card_success, parent, false)
        return OpenCardRecordSuccessViewHolder(itemView)
    }

    /**
     * Rows that were bound earlier also use the new callback, because their handlers read this
     * field at tap time.
     */
    fun setClickListener(listener:(OpenCardRecord) -> Unit) {
        mOnSetClickListener = listener
    }
}
