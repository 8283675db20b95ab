package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 没有数据的位置占位
 */
class NullViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
