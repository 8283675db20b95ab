/*
 * Tells ListAdapter how to diff agent lists: rows match only when they are the same instance, and
 * a matched row counts as unchanged when equals holds.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUser

class LoginServiceDiffCallback : DiffUtil.ItemCallback<AgentListByUser>() {
    override fun areItemsTheSame(
        oldItem: AgentListByUser,
        newItem: AgentListByUser
    ): Boolean = oldItem === newItem

    override fun areContentsTheSame(
        oldItem: AgentListByUser,
        newItem: AgentListByUser
    ): Boolean = oldItem == newItem
}
