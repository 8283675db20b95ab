/*
 * Holds the service-name label and the checkbox of one adapter_login_service_list row, looked up
 * once so LoginServiceAdapter can set them on every bind.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class LoginServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val tvServiceName: TextView = itemView.findViewById(R.id.tvServiceName)
    internal val cbServiceCheck: CheckBox = itemView.findViewById(R.id.cbServiceCheck)
}
