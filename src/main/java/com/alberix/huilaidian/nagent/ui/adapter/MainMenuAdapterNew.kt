/*
 * Binds rows the same way as MainMenuAdapter, but uses a non-null list and the item_main_menu_new
 * layout. It does no routing of its own: each tap hands the item and its position to one callback,
 * set through setOnItemClickListener, which starts as a no-op.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem
import com.alberix.huilaidian.nagent.util.onClick

class MainMenuAdapterNew(private val mItems: List<MainMenuItem>) : RecyclerView.Adapter<MainMenuHolder>() {
    private var onItemClickListener: ((item: MainMenuItem, position: Int) -> Unit) = { _, _ -> }
    override fun onBindViewHolder(viewHolder: MainMenuHolder, position: Int) {
        val item = mItems[position]
        val name = item.name
        viewHolder.textView.text = name
        viewHolder.imageView.setImageResource(item.icon)
        viewHolder.view.onClick {
            // The item and position are the ones captured in this bind, not looked up again when
            // the tap happens.
            onItemClickListener(item, position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_menu_new, parent, false)
        return MainMenuHolder(view)
    }
    override fun getItemCount(): Int {
        return mItems.size
    }

    fun setOnItemClickListener(listener: ((item: MainMenuItem, position: Int) -> Unit)) {
        onItemClickListener = listener
    }

}
