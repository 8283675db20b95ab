/*
 * Caches the child views of one adapter_scene_app_list row, looked up once when the holder is
 * created, so ServiceAppAdapter can bind without repeated lookups. The fields are internal and the
 * constructor is module-internal.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class ServiceAppAdapterViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
     internal val imAppIcon: ImageView = itemView.findViewById(R.id.imAppIcon)
     internal val tvAppName: TextView = itemView.findViewById(R.id.tvAppName)
     /**
      * The pay, success and error views are typed as plain View because binding only changes their
      * visibility or click listener.
      */
     internal val tvHzgPayBtn: View = itemView.findViewById(R.id.tvHzgPayBtn)
     internal val tvHzgPaySuccess: View = itemView.findViewById(R.id.tvHzgPaySuccess)
     internal val llHzgRegisterSuccess: View = itemView.findViewById(R.id.llHzgRegisterSuccess)
     internal val tvBtnRegister: TextView = itemView.findViewById(R.id.tvBtnRegister)
     internal val tvAppTip: TextView = itemView.findViewById(R.id.tvAppTip)
     internal val frAppRegisterError: View = itemView.findViewById(R.id.frAppRegisterError)
     internal val tvAppRegisterError: TextView = itemView.findViewById(R.id.tvAppRegisterError)
}
