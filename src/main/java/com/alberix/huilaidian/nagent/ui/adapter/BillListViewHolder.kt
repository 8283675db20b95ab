/*
 * Holds the views of one bill list row, looked up once by id when the holder is built, so an
 * adapter can bind each row without searching the layout again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class BillListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each property has a non-null type, so a layout missing any of these ids makes the holder's
     * constructor throw instead of leaving a null field.
     */
    internal val llMainContent: View = itemView.findViewById(R.id.ll_main_content)
    internal val llPayContent: View = itemView.findViewById(R.id.ll_pay_content)
    internal val tvName: TextView = itemView.findViewById(R.id.tv_name)
    internal val tvPhone: TextView = itemView.findViewById(R.id.tv_phone)
    internal val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    internal val tvState: TextView = itemView.findViewById(R.id.tv_state)
    internal val btnPay: TextView = itemView.findViewById(R.id.btn_pay)
}
