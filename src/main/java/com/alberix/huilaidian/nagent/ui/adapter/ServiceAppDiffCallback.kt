/*
 * Compares GetOpenStatusRespParam items for a DiffUtil-based list update.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusRespParam

class ServiceAppDiffCallback : DiffUtil.ItemCallback<GetOpenStatusRespParam>() {
    override fun areItemsTheSame(
        oldItem: GetOpenStatusRespParam,
        newItem: GetOpenStatusRespParam
    ): Boolean {
        // Identity, not equality: an equal but newly created object counts as another item, so it
        // is removed and reinserted.
        return oldItem === newItem
    }

    override fun areContentsTheSame(
        oldItem: GetOpenStatusRespParam,
        newItem: GetOpenStatusRespParam
    ): Boolean {
        return oldItem == newItem
    }
}
