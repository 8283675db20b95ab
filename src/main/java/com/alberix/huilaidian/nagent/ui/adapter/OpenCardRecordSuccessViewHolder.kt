/*
 * Caches the five text views of a successful open-card record row, found by id once at
 * construction, so a binder only has to set text: store name and code, user name, phone and time.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class OpenCardRecordSuccessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    internal val tvSuccessStoreName : TextView = itemView.findViewById(R.id.tvSuccessStoreName)
    internal val tvSuccessStoreCode : TextView = itemView.findViewById(R.id.tvSuccessStoreCode)
    internal val tvSuccessUserName : TextView = itemView.findViewById(R.id.tvSuccessUserName)
    internal val tvSuccessTel : TextView = itemView.findViewById(R.id.tvSuccessTel)
    internal val tvSuccessTime : TextView = itemView.findViewById(R.id.tvSuccessTime)
}
