/*
 * Tells DiffUtil that two account entries are one row only if they are the same instance, and
 * unchanged only if equals holds.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.AccountCap

class BalanceDiffCallback : DiffUtil.ItemCallback<AccountCap>() {
    override fun areItemsTheSame(oldItem: AccountCap, newItem: AccountCap): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: AccountCap, newItem: AccountCap): Boolean {
        return oldItem == newItem
    }

}
