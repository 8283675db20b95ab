/*
 * Holds the views of one device-management list row, each looked up once by ID when the holder is
 * built so a RecyclerView adapter can bind data to them without repeated findViewById calls.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R

/**
 * All lookups run in the constructor, so the inflated row must contain every listed ID; a missing
 * ID returns null and the assignment to these non-null properties throws.
 */
class DeviceManageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal val imDevManagePicture: ImageView = itemView.findViewById(R.id.imDevManagePicture)
    internal val imBoundStatus: ImageView = itemView.findViewById(R.id.imBoundStatus)

    internal val llBgBound: View = itemView.findViewById(R.id.llBgBound)
    internal val tvBoundStatus: TextView = itemView.findViewById(R.id.tvBoundStatus)

    internal val tvDeviceManageName: TextView = itemView.findViewById(R.id.tvDeviceManageName)
    internal val tvDevManageType: TextView = itemView.findViewById(R.id.tvDevManageType)
    internal val llDevManageSN: View = itemView.findViewById(R.id.llDevManageSN)

    internal val tvDevManageCSN: TextView = itemView.findViewById(R.id.tvDevManageCSN)
    internal val tvDevManageSN: TextView = itemView.findViewById(R.id.tvDevManageSN)

    internal val llDevManageBtn: View = itemView.findViewById(R.id.llDevManageBtn)
}
