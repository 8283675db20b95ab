/*
 * Binds PolicyInfo entries into rows that show the policy name, a selection state and a status
 * badge. Entries whose status matches either constant get a badge and a disabled row, and all
 * others hide the badge and stay enabled. Taps on a row report its position and item through
 * itemClickListener.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.graphics.Color
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.PolicyInfo
import net.welvenia.android.uikit.onClick

class PolicyListItemAdapter<T> : RecyclerView.Adapter<PolicyListItemAdapter.ViewHolder>() {


    /**
     * Compared as strings against PolicyInfo.status in onBindViewHolder.
     */
    companion object {
        const val policyStatusOpen = "1"//已禁用
        const val policyStatusOut = "2"//已结束
    }


    /**
     * Clears the current list, then adopts a copy of the caller's list, so later changes to it do
     * not affect this adapter.
     */
    fun submitList(list: ArrayList<PolicyInfo>) {
        mData.clear()
        mData = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Checked at bind time against each row's position. Null leaves every row unselected.
     */
    var itemSelectedPosition: Int? = null

    /**
     * Defaults to a no-op, so clicks do nothing until a caller assigns a handler.
     */
    var itemClickListener: (index: Int, item: PolicyInfo?) -> Unit = { _, _ -> }
    var itemDisplayConverter: (item: T) -> CharSequence = {
        when (it) {
            is Spanned -> it
            else -> it.toString()
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Rows are recycled, so each bind resets enabled to false and only the no-badge branch
        // turns it back on. Status "2" leaves the row disabled with the grey badge, while a null
        // status hides the badge and enables the row.
        holder.itemView.isEnabled = false
        holder.tvType.text = item?.policyName
        holder.tvType.isSelected = itemSelectedPosition != null && position == itemSelectedPosition
        when (item?.status) {
            policyStatusOpen -> {
                holder.item_status.visibility = View.VISIBLE
                holder.item_status.text = "已禁用"
                holder.item_status.setTextColor(Color.parseColor("#FF3B30"))
                holder.item_status.setBackgroundResource(R.drawable.bg_red_radius2)
            }
            policyStatusOut -> {
                holder.item_status.visibility = View.VISIBLE
                holder.item_status.text = "已结束"
                holder.item_status.setTextColor(Color.parseColor("#818181"))
                holder.item_status.setBackgroundResource(R.drawable.bg_f2_radius2)
            }
            else -> {
                // The status label is hidden here and made visible again in the other
                // branches.
                holder.item_status.visibility = View.GONE
                holder.itemView.isEnabled = true
            }
        }
        try {
            // A new click handler is set on every bind and captures this bind's position and item.
            holder.itemView.onClick {
                itemClickListener.invoke(position, item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.uikit_bottom_dialog_item_mine, parent, false)
        return ViewHolder(inflate)
    }

    private fun getItem(position: Int): PolicyInfo? {
        // Returns null for an out-of-range position instead of throwing, which is why the bind
        // code uses safe calls.
        return mData.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Replaced wholesale by submitList rather than edited in place.
     */
    private var mData: ArrayList<PolicyInfo> = ArrayList()


    /**
     * Looks up the name and status views once per holder so binding avoids repeated findViewById
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.item_name)
        val item_status: TextView = itemView.findViewById(R.id.item_status)
    }
}
