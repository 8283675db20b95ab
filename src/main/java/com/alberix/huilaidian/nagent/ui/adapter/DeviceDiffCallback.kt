/*
 * Lets DiffUtil compare Equip lists by object identity first and then by equals.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.respbean.Equip

class DeviceDiffCallback : DiffUtil.ItemCallback<Equip>() {
    override fun areItemsTheSame(oldItem: Equip, newItem: Equip): Boolean {
        // Identity means a freshly built but equal Equip counts as a different item, not an
        // update.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: Equip, newItem: Equip): Boolean {
        return oldItem == newItem
    }
}
