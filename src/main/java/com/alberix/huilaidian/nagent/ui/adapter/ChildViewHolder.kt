/*
 * Holds one help step's text and image views, looked up once in the constructor so binding code
 * need not search the view tree again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

/**
 * 使用帮助中某一步的说明和配图
 */
class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
}
