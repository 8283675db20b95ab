/*
 * Looks up the views of one balance row once, when the holder is built, so each bind only sets
 * text, icon, visibility and click. Every id must exist in the inflated layout, since a missing
 * view fails its non-null property at construction.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class BalanceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val tvWLAdapterTitle: TextView = itemView.findViewById(R.id.tvWLAdapterTitle)
    internal val tvWLAdapterAmount: TextView = itemView.findViewById(R.id.tvWLAdapterAmount)
    internal val tvWLAdapterTime: TextView = itemView.findViewById(R.id.tvWLAdapterTime)
    internal val tvWLAdapterBalance: TextView = itemView.findViewById(R.id.tvWLAdapterBalance)
    internal val imWLAdapter: ImageView = itemView.findViewById(R.id.imWLAdapter)
    internal val llItemDetail: View = itemView.findViewById(R.id.llItemDetail)
    internal val tvWLAdapterStatus: View = itemView.findViewById(R.id.tvWLAdapterStatus)
}
