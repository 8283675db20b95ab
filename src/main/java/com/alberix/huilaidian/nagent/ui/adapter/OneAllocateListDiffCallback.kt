/*
 * Lets ListAdapter diff Equip lists: items match only when they are the same instance, and their
 * contents match by equals.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.Equip

class OneAllocateListDiffCallback : DiffUtil.ItemCallback<Equip>(){
    override fun areItemsTheSame(oldItem: Equip, newItem: Equip): Boolean = oldItem === newItem

    override fun areContentsTheSame(oldItem: Equip, newItem: Equip): Boolean = oldItem == newItem
}
