/*
 * Binds an optional list of DevBean items to RelateDevItemViewHolder rows and sends taps to one
 * replaceable callback. A null list shows as empty. A tap on a row whose index falls outside the
 * list reports a new, empty DevBean along with that position.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class RelateDevAdapter constructor(private val mItems:List<DevBean>?): RecyclerView.Adapter<RelateDevItemViewHolder>() {
    /**
     * Starts as a no-op until setOnItemClickListener replaces it.
     */
    private var onItemClickListener: (DevBean, Int) -> Unit  = {devBean: DevBean, Int ->  }

    override fun onBindViewHolder(viewHolder: RelateDevItemViewHolder, position: Int) {
      val itemBean = mItems?.getOrNull(position)
        viewHolder.bind(mItems?.getOrNull(position))
        viewHolder.itemView.onClick {
            onItemClickListener(itemBean?: DevBean(),position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelateDevItemViewHolder {
        return RelateDevItemViewHolder.create(parent)
    }

    override fun getItemCount(): Int = mItems?.size?:0

    fun setOnItemClickListener(listener: (DevBean, Int) -> Unit) {
        onItemClickListener = listener
    }
}
