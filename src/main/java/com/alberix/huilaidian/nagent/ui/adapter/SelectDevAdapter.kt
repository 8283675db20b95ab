/*
 * Shows a fixed list of devices, passed in at construction, and reports row clicks. Each row is
 * built by SelectDevItemViewHolder.create and filled by its bind, and this adapter adds a click
 * handler that passes the device and its position to the listener given through
 * setOnItemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.onClick

class SelectDevAdapter(
    private val mItems: List<DevBean>
) : RecyclerView.Adapter<SelectDevItemViewHolder>() {

    /**
     * Starts as a no-op, so clicks before a listener is set do nothing.
     */
    private var onItemClickListener: ((DevBean, Int) -> Unit) = { _, _ -> }

    override fun onBindViewHolder(viewHolder: SelectDevItemViewHolder, position: Int) {
        val bean = mItems[position]
        viewHolder.bind(bean)
        viewHolder.itemView.onClick {
            // The position is the one captured when this row was bound.
            onItemClickListener.invoke(bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDevItemViewHolder {
        return SelectDevItemViewHolder.create(parent)
    }

    /**
     * Returns the number of items in the data set
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount() = mItems.size

    fun setOnItemClickListener(onItemClickListener: (DevBean, Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }
}
