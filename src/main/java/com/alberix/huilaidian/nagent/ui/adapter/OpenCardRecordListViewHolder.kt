/*
 * Holds the views of one open-card record row, looking each one up by id once when the holder is
 * built, so binding code can reach them without searching the layout again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class OpenCardRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    internal val tvOPRecStoreName : TextView = itemView.findViewById(R.id.tvOPRecStoreName)
    internal val tvOPRecTime : TextView = itemView.findViewById(R.id.tvOPRecTime)
    internal val tvOPRecReason : TextView = itemView.findViewById(R.id.tvOPRecReason)
    /**
     * Typed as plain View, so without a cast only view-level things such as visibility or click
     * handling are reachable.
     */
    internal val llOPRecReason : View = itemView.findViewById(R.id.llOPRecReason)
    internal val imOPRec : ImageView = itemView.findViewById(R.id.imOPRec)
    internal val btnOPRecSuc : View = itemView.findViewById(R.id.btnOPRecSuc)
    internal val tvOPRecSucButton : TextView = itemView.findViewById(R.id.tvOPRecSucButton)

}
