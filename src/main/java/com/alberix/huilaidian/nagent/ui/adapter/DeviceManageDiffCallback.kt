/*
 * Makes DiffUtil treat two Equip entries as the same row only when they are the same object, and
 * as unchanged only when equals holds.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.respbean.Equip

class DeviceManageDiffCallback : DiffUtil.ItemCallback<Equip>() {
    override fun areItemsTheSame(oldItem: Equip, newItem: Equip): Boolean {
        return oldItem === newItem // 是否为同一对象
    }

    override fun areContentsTheSame(oldItem: Equip, newItem: Equip): Boolean {
        return oldItem == newItem // 内容是否相同
    }
}
