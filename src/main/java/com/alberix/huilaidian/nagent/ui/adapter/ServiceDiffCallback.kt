/*
 * Diffs AgentDetail rows for ServiceListAdapter: the same item only for the same instance,
 * unchanged contents when the two compare equal.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.AgentDetail

class ServiceDiffCallback : DiffUtil.ItemCallback<AgentDetail>() {
    override fun areItemsTheSame(oldItem: AgentDetail, newItem: AgentDetail): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: AgentDetail, newItem: AgentDetail): Boolean {
        return oldItem == newItem
    }
}
