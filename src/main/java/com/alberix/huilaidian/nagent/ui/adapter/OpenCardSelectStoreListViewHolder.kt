/*
 * Holds the three views of one selectable store row, found once when the holder is created.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class OpenCardSelectStoreListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal val tvOPSelStoreName:TextView = itemView.findViewById(R.id.tvOPSelStoreName)
    internal val tvOPSelStoreCode:TextView = itemView.findViewById(R.id.tvOPSelStoreCode)
    /**
     * Each lookup is stored in a non-null field, so a layout lacking any of these ids throws when
     * the holder is built.
     */
    internal val cbSelStore:CheckBox = itemView.findViewById(R.id.cbSelStore)
}
