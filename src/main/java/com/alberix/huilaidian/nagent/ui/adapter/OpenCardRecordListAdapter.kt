/*
 * Lists open-card records with name, time, fail reason, a status icon and one action button.
 * Callers attach handlers through the three setters. The row click and the button route records to
 * them, and the button label and target depend on isIncoming.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.util.onClick

class OpenCardRecordListAdapter : ListAdapter<OpenCardRecord, OpenCardRecordListViewHolder>(OpenCardRecordListDiffCallback()){
    /**
     * The handlers default to no-ops, so clicks before a setter is called do nothing.
     */
    private var mOnSetClickListener:(OpenCardRecord)->Unit={}
    private var mOnModifyClickListener:(OpenCardRecord)->Unit={}
    private var mOnIncomeClickListener:(String)->Unit={}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenCardRecordListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_open_card_record_list,parent,false)
        return OpenCardRecordListViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OpenCardRecordListViewHolder, position: Int) {
        val item = getItem(position)
        // The user name is used when the store name is null or empty.
        holder.tvOPRecStoreName.text = if (item.storeName.isNullOrEmpty()) item.userName else item.storeName
        holder.tvOPRecTime.text = item.registerTime
        if (item.failReason.isNullOrEmpty()){
            holder.llOPRecReason.visibility = View.GONE
        }else{
            holder.llOPRecReason.visibility = View.VISIBLE
            holder.tvOPRecReason.text = item.failReason
        }
        holder.itemView.onClick {
            mOnSetClickListener(item)
        }
        // A value of "0" gives the bank-card label, and any other value, including null, gives the
        // change-settlement-card label.
        if (item.isIncoming == "0"){
            holder.tvOPRecSucButton.text = "银行卡进件"
        }else{
            holder.tvOPRecSucButton.text = "修改结算卡"
        }
        // A value of "1" calls the modify handler with the record. Anything else calls the income
        // handler with the id, or an empty string when the id is null.
        holder.btnOPRecSuc.onClick {
            if(item.isIncoming == "1"){
                mOnModifyClickListener(item)
            }else{
                mOnIncomeClickListener(item.id?: "")
            }
        }
        // The button is shown only for the success status, and then hidden when mercType is "1"
        // and isIncoming is not "0". For example, success with mercType "2" and isIncoming "1"
        // shows the button with the modify label.
        holder.btnOPRecSuc.visibility = if(item.status != OpenCardStatus.TYPE_SUCCESS.code || (item.mercType == "1" &&item.isIncoming != "0") ) View.GONE else View.VISIBLE
        // Statuses that are not default, success or fail get the waiting icon.
        holder.imOPRec.setImageResource(when(item.status) {
            OpenCardStatus.TYPE_DEFAULT.code -> R.mipmap.ic_op_default
            OpenCardStatus.TYPE_SUCCESS.code -> R.mipmap.ic_op_suc
            OpenCardStatus.TYPE_FAIL.code -> R.mipmap.ic_op_fail
            else -> R.mipmap.ic_op_wait
        })
    }

    /**
     * Replaces the handler each time it is called; only the latest handler is kept.
     */
    fun setClickListener(listener:(OpenCardRecord)->Unit){
        mOnSetClickListener = listener
    }
    fun setModifyClickListener(listener:(OpenCardRecord)->Unit){
        mOnModifyClickListener = listener
    }
    fun setIncomeClickListener(listener:(String)->Unit){
        mOnIncomeClickListener = listener
    }

}
