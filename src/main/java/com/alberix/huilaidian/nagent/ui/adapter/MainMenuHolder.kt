/*
 * Holds the name and icon views of one menu row, looked up once when the holder is created, for
 * both menu adapters.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.dcloud.base.R

class MainMenuHolder(var view: View) : RecyclerView.ViewHolder(view) {
	/**
	 * This id comes from io.dcloud.base.R, while the icon id comes from the app's own R class.
	 */
	var textView: TextView = view.findViewById<TextView>(R.id.tv_name)
	var imageView: ImageView = view.findViewById(com.alberix.huilaidian.nagent.R.id.iv_icon)
}
