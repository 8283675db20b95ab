/*
 * Tells ListAdapter how to compare scene-app lists: entries count as the same item only when they
 * are the same object, and as unchanged when equals reports them equal.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigParam

/**
 * 场景应用列表差异化处理类
 */
class SceneAppDiffCallback : DiffUtil.ItemCallback<AppConfigParam>() {
    override fun areItemsTheSame(oldItem: AppConfigParam, newItem: AppConfigParam): Boolean {
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: AppConfigParam, newItem: AppConfigParam): Boolean {
        return oldItem == newItem
    }
}
