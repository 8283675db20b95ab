/*
 * Holds the single text view of a successful-allocation row, found once when the holder is
 * created.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class AllocateSucListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal val tvSucListName: TextView = itemView.findViewById(R.id.tvSucListName)

}
