/*
 * Looks up the views of one merchant list row once, when the holder is built. Binding code can
 * then set text and listeners without searching the row again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class LossMerchantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every id must exist in the row layout: a missing view makes the non-null assignment fail
     * while the holder is being built.
     */
    internal val tvLossMerchantName: TextView = itemView.findViewById(R.id.tvLossMerchantName)
    internal val imCopyLossMerName: ImageView = itemView.findViewById(R.id.imCopyLossMerName)
    internal val tvLossMerCode: TextView = itemView.findViewById(R.id.tvLossMerCode)
    internal val tvLossMerUser: TextView = itemView.findViewById(R.id.tvLossMerUser)
    internal val llLossMerchantCall: View = itemView.findViewById(R.id.llLossMerchantCall)
    internal val llLossMerchantItem: View = itemView.findViewById(R.id.llLossMerchantItem)

}
