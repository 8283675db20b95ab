/*
 * Caches the views of one allocation-record row so binding code can set them without repeated
 * lookups. Each findViewById runs once, when the holder is built, and the row layout must contain
 * every id, because a missing one makes its non-null property fail at construction.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

class AllocateRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val imProcessStatus: ImageView = itemView.findViewById(R.id.imProcessStatus)
    internal val imDevicePicture: ImageView = itemView.findViewById(R.id.imDevicePicture)
    /**
     * Typed as plain View, so any view class with this id fits, and only View members are
     * reachable through it.
     */
    internal val llBgStatus: View = itemView.findViewById(R.id.llBgStatus)

    internal val tvProcessStatus: TextView = itemView.findViewById(R.id.tvProcessStatus)
    internal val tvRecordDeviceName: TextView = itemView.findViewById(R.id.tvRecordDeviceName)
    internal val tvAllocateService: TextView = itemView.findViewById(R.id.tvAllocateService)
    internal val tvAllocateTime: TextView = itemView.findViewById(R.id.tvAllocateTime)
    internal val tvRecordTimeName: TextView = itemView.findViewById(R.id.tvRecordTimeName)
    internal val tvAllocateRecordService: TextView =
        itemView.findViewById(R.id.tvAllocateRecordService)
    internal val tvDeviceNum: TextView = itemView.findViewById(R.id.tvDeviceNum)

    internal val llRecordDetailBtn: View = itemView.findViewById(R.id.llRecordDetailBtn)
}
