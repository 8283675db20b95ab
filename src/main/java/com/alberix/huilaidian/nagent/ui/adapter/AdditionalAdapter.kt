package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.R

/**
 * Items come from the fixed menus list rather than submitList, so getItem and getItemCount ignore
 * the list the ListAdapter base tracks.
 */
internal class AdditionalAdapter<M : ImageBean>(
    val menus: List<M>,
    val fragment: Context
) : ListAdapter<ImageBean, AdditionalHolder>(DIFF_CALLBACK()) {

    /**
     * No-op defaults let rows be bound before listeners are set.
     */
    private var mItemClickListener: ((M) -> Unit) = {}
    private var mItemCloseListener: ((M) -> Unit) = {}

    override fun getItem(position: Int): M {
        return menus[position]
    }

    override fun onBindViewHolder(holder: AdditionalHolder, position: Int) {
        val menu = getItem(position)
        // Listeners are set on every bind so a recycled holder reports the item it currently
        // shows.
        holder.setMenu(menu, fragment)
        holder.itemImage.setImageClickListener {
            mItemClickListener(menu)
        }
        holder.itemImage.setImageCloseClickListener {
            mItemCloseListener(menu)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalHolder {
        return AdditionalHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_additional_item,
                parent,
                false
            )
        )
    }

    /**
     * Size follows menus directly; changes to that list need a manual notify to reach the view.
     */
    override fun getItemCount(): Int {
        return menus.size
    }

    fun setOnItemClickListener(listener: (M) -> Unit) {
        mItemClickListener = listener
    }

    fun setOnItemCloseListener(listener: (M) -> Unit) {
        mItemCloseListener = listener
    }
}
