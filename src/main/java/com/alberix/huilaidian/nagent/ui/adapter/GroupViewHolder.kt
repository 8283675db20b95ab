/*
 * Holds a group row's name and check views; tv_name resolves through io.dcloud.base.R, tv_check
 * through the app's own R.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.base.R

class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName: TextView = itemView.findViewById(R.id.tv_name)
    val tvCheck: CheckedTextView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.tv_check)
}
