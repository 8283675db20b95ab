/*
 * Feeds a list of menu items to a RecyclerView. Each row is created and filled by
 * MerchantMenuViewHolder, and a tap passes the row's item and position to the listener set through
 * setOnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.onClick

class MerchantMenuAdapter(private val mItems: MutableList<MainMenuItem>) : RecyclerView.Adapter<MerchantMenuViewHolder>() {

    /**
     * Starts as a no-op, so taps made before a listener is set do nothing.
     */
    private var onItemClickListener: (MainMenuItem, Int) -> Unit = { _, _ -> }

    override fun onBindViewHolder(viewHolder: MerchantMenuViewHolder, position: Int) {
        val item: MainMenuItem = mItems[position]

        viewHolder.bind(item)

        // The item and position are captured when the row is bound, and the click handler is
        // attached through the project's onClick helper.
        viewHolder.itemView.onClick {
            onItemClickListener(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantMenuViewHolder {
        return MerchantMenuViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    fun setOnItemClickListener(listener: (item: MainMenuItem, position: Int) -> Unit) {
        this.onItemClickListener = listener
    }
}
