/*
 * Holds one menu row with a label and an icon. The companion's create inflates the row layout, and
 * bind copies an item's name and icon resource into the row.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem

import io.dcloud.base.R

class MerchantMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The label id comes from the imported io.dcloud.base resource class; the icon id comes from
     * the app's own R.
     */
    var textView: TextView = itemView.findViewById(R.id.tv_name)
    var imageView: ImageView = itemView.findViewById(com.alberix.huilaidian.nagent.R.id.iv_icon)

    /**
     * A null item leaves the row's views unchanged.
     */
    fun bind(bean: MainMenuItem?) {
        bean?.also {
            textView.text = it.name
            imageView.setImageResource(it.icon)
        }

    }

    companion object {
        const val TYPE_CODE = 134

        fun create(parent: ViewGroup): MerchantMenuViewHolder {
            val context = parent.context
            // Inflates with attachToRoot set to false, so the RecyclerView adds the view itself.
            val view = LayoutInflater.from(context).inflate(com.alberix.huilaidian.nagent.R.layout.item_merchant_info_menu, parent, false)

            return MerchantMenuViewHolder(view)
        }
    }
}
