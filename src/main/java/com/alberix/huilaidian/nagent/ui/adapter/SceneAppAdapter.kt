/*
 * Shows scene apps as a selectable list in which only the row held in sceneAppList is drawn as
 * chosen. ListAdapter, with SceneAppDiffCallback, supplies the items, and onBindViewHolder fills
 * each SceneAppAdapterViewHolder row and checks sceneAppList to pick its checkbox state and
 * border. A row click rewrites that list, reports the choice to the listener given through
 * setClickListener, then rebinds every row.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigParam

/**
 * 场景应用列表适配类
 */
class SceneAppAdapter : ListAdapter<AppConfigParam, SceneAppAdapterViewHolder>(SceneAppDiffCallback()) {
    /**
     * Starts as a no-op, so clicks before setClickListener is called report nothing.
     */
    private var mOnSetClickListener: ((param: AppConfigParam) -> Unit) = {}
    /**
     * The current selection; a click clears it before adding, so it holds at most one item.
     */
    private var sceneAppList: MutableList<AppConfigParam>? = mutableListOf()
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: SceneAppAdapterViewHolder, position: Int) {
        val data = getItem(position)
        holder.tvSceneTip.text = data.remark
        holder.tvSceneTitle.text = data.appConfigName
        // Resets to the white background first, so a recycled view does not keep the blue border
        // of a row bound earlier.
        holder.llSceneAppBg.background = holder.llSceneAppBg.context.getDrawable(R.drawable.shape_bg_white_radius_8)!!

        Glide.with(holder.imSceneApp.context)
            .load(data.icon)
            .error(R.drawable.ic_default_image)
            .into(holder.imSceneApp)
        data.isSelected = false
        holder.cbSceneApp.isChecked= data.isSelected!!
        sceneAppList?.let{
            if(it.contains(data)){
                holder.cbSceneApp.isChecked = true
                holder.llSceneAppBg.background = holder.llSceneAppBg.context.getDrawable(R.drawable.shape_btn_blue_stroke_radius)!!
            }
        }
        holder.itemView.setOnClickListener {
            // Empties the selection first, which keeps the selection to a single item.
            sceneAppList?.clear()
            data.isSelected = !data.isSelected!!
            if(data.isSelected!!){
                sceneAppList?.add(data)
                mOnSetClickListener.invoke(data)
            }else{
                // An empty AppConfigParam tells the listener that nothing is selected.
                mOnSetClickListener.invoke(AppConfigParam())
            }
            // Rebinds every row, so the previous choice loses its border and checkmark.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneAppAdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.select_scene_adapter, parent, false)
        return SceneAppAdapterViewHolder(view)
    }

    fun setClickListener(listener: (AppConfigParam) -> Unit) {
        mOnSetClickListener = listener
    }

}
