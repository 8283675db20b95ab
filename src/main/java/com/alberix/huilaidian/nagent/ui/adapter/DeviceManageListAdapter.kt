/*
 * Renders device-management rows from Equip: a binding badge, a picture, a name, the CSN, an SN
 * line for POS devices and the model. A button passes the row's Equip to the listener set through
 * setBoundClickListener. Rows are diffed by object identity through DeviceManageDiffCallback. Each
 * element is set on both branches because a recycled holder keeps whatever the previous row left.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DeviceType
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.util.onClick

class DeviceManageListAdapter :
    ListAdapter<Equip, DeviceManageListViewHolder>(DeviceManageDiffCallback()){
    /**
     * The empty default means button taps do nothing until setBoundClickListener is called.
     */
    private var mOnSetBoundClickListener : (Equip) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: DeviceManageListViewHolder, position: Int) {
        val item = getItem(position)
        // Only the string "0" counts as bound; any other value, including null, shows the pending
        // "待绑定" state.
        if (item.bindStatus != "0") {
            holder.imBoundStatus.isGone = true
            holder.llBgBound.setBackgroundResource(R.drawable.bg_dev_without_bind)
            holder.tvBoundStatus.text = "待绑定"
            holder.tvBoundStatus.setTextColor(Color.parseColor("#818181"))
        } else {
            holder.imBoundStatus.isVisible = true
            holder.llBgBound.setBackgroundResource(R.drawable.bg_allocate_status_success)
            holder.tvBoundStatus.text = "已绑定"
            holder.tvBoundStatus.setTextColor(Color.parseColor("#4245F3"))
        }
        if (item.devicePic.isNullOrEmpty()) {
            // Clearing the holder's Glide target first stops an earlier load from a recycled row
            // from later replacing the default image.
            Glide.with(holder.imDevManagePicture.context).clear(holder.imDevManagePicture)
            holder.imDevManagePicture.setImageResource(setDeviceDefaultImage(item.categoryScene))
        } else {
            Glide.with(holder.imDevManagePicture.context)
                .load(item.devicePic)
                .into(holder.imDevManagePicture)
        }
        holder.tvDeviceManageName.text =setDeviceName(item.categoryScene)
        holder.tvDevManageCSN.text = item.equipCsn
        // The SN is filled in and shown only when categoryScene equals the TYPE_POS code;
        // otherwise the line is hidden so no stale SN remains.
        when (item.categoryScene) {
            DeviceType.TYPE_POS.code -> {
                holder.tvDevManageSN.text = item.equipSn
                holder.llDevManageSN.isVisible = true
            }
            else -> {
                holder.llDevManageSN.isGone = true
            }
        }
        holder.tvDevManageType.text = item.equipModel
        // The handler is set again on every bind, so the button reports the item now bound rather
        // than the one shown before recycling.
        holder.llDevManageBtn.onClick {
            mOnSetBoundClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceManageListViewHolder
        = DeviceManageListViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_device_manage, parent, false)
        )


    fun setBoundClickListener(listener: (Equip) -> Unit) {
        mOnSetBoundClickListener = listener
    }
}
