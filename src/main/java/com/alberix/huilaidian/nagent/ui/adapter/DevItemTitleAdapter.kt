/*
 * Adds a single header row to the DelegateAdapter that shows one DevBeanTitle. It sits in a linear
 * layout, and its background has rounded top corners so it can join the bottom-rounded grid that
 * follows.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle

class DevItemTitleAdapter(val devTitle: DevBeanTitle) : DelegateAdapter.Adapter<DevItemTitleViewHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper().apply {
            setLayoutViewBindListener { view, _ ->
                view.setBackgroundResource(R.drawable.shape_white_top_radius8)
            }
        }
    }

    override fun onBindViewHolder(holder: DevItemTitleViewHolder, position: Int) {
        holder.bind(bean = devTitle)
    }

    /**
     * The viewType is ignored because this adapter has only one kind of row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevItemTitleViewHolder {
        return DevItemTitleViewHolder.create(parent)
    }

    /**
     * Always one row, whatever the title holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
