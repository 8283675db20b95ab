/*
 * Looks up the five child views of one scene-app row once, when the holder is created, so
 * SceneAppAdapter can set them directly on each bind.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R

class SceneAppAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val imSceneApp: ImageView = itemView.findViewById(R.id.imSceneApp)
    internal val llSceneAppBg: View = itemView.findViewById(R.id.llSceneAppBg)
    internal val tvSceneTip: TextView = itemView.findViewById(R.id.tvSceneTip)
    internal val tvSceneTitle: TextView = itemView.findViewById(R.id.tvSceneTitle)
    internal val cbSceneApp: CheckBox = itemView.findViewById(R.id.cbSceneApp)
}
