/*
 * Looks up the four views of an adapter_service_list row once, so ServiceListAdapter binds name,
 * code, status and checkbox without searching the layout again.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class ServiceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
     internal val tvServiceName: TextView = itemView.findViewById(R.id.tvServiceName)
     internal val tvServiceCode: TextView = itemView.findViewById(R.id.tvServiceCode)
     internal val tvServiceStatus: TextView = itemView.findViewById(R.id.tvServiceStatus)
     internal val cbServiceCheck: CheckBox = itemView.findViewById(R.id.cbServiceCheck)
}
