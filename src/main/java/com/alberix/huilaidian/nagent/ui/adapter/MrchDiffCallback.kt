/*
 * Matches merchants by mrchNo, then leaves the content check entirely to MrchantBean's equals.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

/**
 * 商户号相同视为同一商户
 */
class MrchDiffCallback : DiffUtil.ItemCallback<MrchantBean>() {
    override fun areItemsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean = oldItem.mrchNo == newItem.mrchNo

    override fun areContentsTheSame(oldItem: MrchantBean, newItem: MrchantBean): Boolean = oldItem == newItem
}
