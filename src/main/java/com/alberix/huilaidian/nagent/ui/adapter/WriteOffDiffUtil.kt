/*
 * Matches write-off rows by coinsGetCode and leaves the content check to WriteOff's own equals, so
 * a row is rebound only when equals reports a difference.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff

/**
 * 金币领取码相同视为同一核销单
 */
class WriteOffDiffUtil : DiffUtil.ItemCallback<WriteOff>() {
    override fun areItemsTheSame(oldItem: WriteOff, newItem: WriteOff): Boolean = oldItem.coinsGetCode == newItem.coinsGetCode

    override fun areContentsTheSame(oldItem: WriteOff, newItem: WriteOff): Boolean = oldItem == newItem
}
