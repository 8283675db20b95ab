/*
 * Decides when two merchant beans count as the same list item and when their contents match, so a
 * list differ can compute row updates.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class LossMerchantDiffCallback : DiffUtil.ItemCallback<MrchantBean>() {

    override fun areItemsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean {
        // This compares references, so an equal but newly built bean counts as a different item.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean {
        return oldItem == newItem
    }
}
