/*
 * Binds open-card records into RecyclerView rows. ListAdapter diffs submitted lists with
 * AcceptRecordListDiffCallback and passes each row's record to onBindViewHolder. Each bind first
 * resets the row to a baseline layout, then adjusts it by acceptStatus, then picks the status icon
 * and attaches the click handler. setClickListener replaces a no-op default, so row taps do
 * nothing until a listener is set.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.util.onClick

class AcceptRecordListAdapter :
    ListAdapter<OpenCardRecord, AcceptRecordListViewHolder>(AcceptRecordListDiffCallback()) {

    private var mOnSetClickListener: ((OpenCardRecord) -> Unit) = {}

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AcceptRecordListViewHolder, position: Int) {
        val acceptRecord = getItem(position)
        holder.apply {
            // Baseline: name, tel and time, with the label "登记时间：", name and tel at 14 in one
            // colour, and merchant name, code block and reason hidden. Every view is reset on each
            // bind because a recycled holder may still carry another status's layout.
            tvAcceptRecordMerName.text = acceptRecord.storeName
            tvAcceptRecordTel.text = acceptRecord.userTel
            tvAcceptRecordTime.text = acceptRecord.registerTime
            tvAcceptRecordReason.text = "失败原因：" + acceptRecord.acceptRefuseReason
            tvAcceptRecordName.text = acceptRecord.userName
            tvAcceptRecordName.setTextColor(Color.parseColor("#333333"))
            tvAcceptRecordTel.setTextColor(Color.parseColor("#333333"))
            tvAcceptRecordName.textSize = 14f
            tvAcceptRecordTel.textSize = 14f
            tvAPTime.text = "登记时间："
            tvAcceptRecordMerName.visibility = View.GONE
            llAcceptRecordCode.visibility = View.GONE
            tvAcceptRecordReason.visibility = View.GONE

            // TYPE_WAIT and any unmatched code keep the baseline, since this when has no else
            // branch. TYPE_DEFAULT shows the merchant name, the code block and the accept time,
            // and shrinks name and tel to 12 in another colour. TYPE_SUCCESS switches to the
            // accept time and shows the refusal reason.
            when (acceptRecord.acceptStatus) {
                OpenCardStatus.TYPE_WAIT.code -> {
                }
                OpenCardStatus.TYPE_DEFAULT.code -> {
                    tvAcceptRecordCode.text = acceptRecord.internalShopCode
                    tvAcceptRecordMerName.visibility = View.VISIBLE
                    llAcceptRecordCode.visibility = View.VISIBLE
                    tvAcceptRecordTime.text = acceptRecord.acceptTime
                    tvAPTime.text = "受理时间："
                    tvAcceptRecordName.setTextColor(Color.parseColor("#818181"))
                    tvAcceptRecordTel.setTextColor(Color.parseColor("#818181"))
                    tvAcceptRecordName.textSize = 12f
                    tvAcceptRecordTel.textSize = 12f
                }
                OpenCardStatus.TYPE_SUCCESS.code -> {
                    tvAPTime.text = "受理时间："
                    tvAcceptRecordTime.text = acceptRecord.acceptTime
                    tvAcceptRecordReason.visibility = View.VISIBLE
                }
            }
            // The icon is chosen separately: TYPE_WAIT gets wait_completed, TYPE_DEFAULT gets
            // accept_success, and every other code, TYPE_SUCCESS included, gets accept_fail.
            imAcceptRecord.setImageResource(
                when (acceptRecord.acceptStatus) {
                    OpenCardStatus.TYPE_WAIT.code -> R.mipmap.wait_completed
                    OpenCardStatus.TYPE_DEFAULT.code -> R.mipmap.accept_success
                    else -> R.mipmap.accept_fail
                })
            // The handler is replaced on every bind and captures this bind's record, so a recycled
            // row reports the record it currently shows.
            itemView.onClick {
                mOnSetClickListener.invoke(acceptRecord)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the inflated row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcceptRecordListViewHolder {
        return AcceptRecordListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_accept_record_list, parent, false)
        )
    }

    fun setClickListener(listener: (OpenCardRecord) -> Unit) {
        mOnSetClickListener = listener
    }

}
