/*
 * Holds the name, phone and address TextViews of a merchant list row. They are looked up once when
 * the holder is built.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.base.R

class MrchListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Takes the name id from io.dcloud.base.R and the other two ids from the app's R.
     */
    internal val tvName: TextView = itemView.findViewById(R.id.tv_name)
    internal val tvPhone: TextView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.tv_phone_no)
    internal val tvAddress: TextView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.tv_address)
}
