/*
 * Holds the row views of adapter_accept_record_list for AcceptRecordListAdapter. The views are
 * looked up once when the holder is created, so recycled rows can be rebound without repeating
 * findViewById. Every field has a non-null type, so each listed id must exist in the layout; a
 * missing one makes construction throw.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class AcceptRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //办理机构
    internal val tvAcceptRecordMerName: TextView = itemView.findViewById(R.id.tvAcceptRecordMerName)
    //报备码
    internal val tvAcceptRecordCode: TextView = itemView.findViewById(R.id.tvAcceptRecordCode)
    //失败原因
    internal val tvAcceptRecordReason: TextView = itemView.findViewById(R.id.tvAcceptRecordReason)
    //报备信息
    internal val llAcceptRecordCode: View = itemView.findViewById(R.id.llAcceptRecordCode)
    //状态
    internal val imAcceptRecord: ImageView = itemView.findViewById(R.id.imAcceptRecord)
    //手机号
    internal val tvAcceptRecordTel: TextView = itemView.findViewById(R.id.tvAcceptRecordTel)
    //登记时间/受理时间
    internal val tvAcceptRecordTime: TextView = itemView.findViewById(R.id.tvAcceptRecordTime)
    //登记时间/受理时间 标题
    internal val tvAPTime: TextView = itemView.findViewById(R.id.tvAPTime)
    //开通人姓名
    internal val tvAcceptRecordName: TextView = itemView.findViewById(R.id.tvAcceptRecordName)

}
