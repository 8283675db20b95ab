/*
 * Shows a selectable list of Equip rows and keeps the user's picks in deviceNameList, which
 * outlives list submissions and is matched to rows by equipCsn. Flags read from AppConfig choose
 * the mode. In number allocation, rows are not tappable and show a set-initial button instead.
 * Otherwise a tap toggles selection within the MAX_ALLOCATE_NUM cap, then hands the whole
 * selection to the item click listener and rebinds the row. A CHANGE_TYPE_CLEAR flag makes the
 * next submitList drop the selection.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.util.onClick

class DeviceListAdapter() :
    ListAdapter<Equip, DeviceListViewHolder>(DeviceDiffCallback()){
    //已选中设备列表
    var deviceNameList:MutableList<Equip> = arrayListOf()
    /**
     * Receives the current selection after each row tap; the empty default means taps before
     * setOnItemClickListener go nowhere outside the adapter.
     */
    private var mItemClickListener: (List<Equip>) -> Unit = {}
    private var mOnSetInitialClickListener : (Equip) -> Unit = {}

    /**
     * The flag is read once and then reset to false on every call, so only the first submit after
     * it is set clears the selection.
     */
    override fun submitList(list: MutableList<Equip>?) {
        if (AppConfig.getBooleanValue("CHANGE_TYPE_CLEAR", false)){
            deviceNameList.clear()
            notifyDataSetChanged()
        }
        AppConfig.setBooleanValue("CHANGE_TYPE_CLEAR",false)
        super.submitList(list)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        val item = getItem(position)
        holder.tvDeviceCSN.text = item.equipCsn
        holder.tvDeviceSN.text = item.equipSn
        // The SN line is shown only when DEVICE_TYPE_IS_POS is true.
        holder.llSNText.isVisible = AppConfig.getBooleanValue("DEVICE_TYPE_IS_POS", false)
        holder.tvDeviceType.text = item.equipModel
        // 查看是数量分配还是具体设备分配
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_NUMBER",false)) {
            holder.cbAllocate.isGone = true
            holder.llSetInitial.isVisible = true
            // A disabled item view does not fire the tap handler set below, so number mode cannot
            // change the selection.
            holder.itemView.isEnabled = false
            holder.llSetInitial.onClick {
                mOnSetInitialClickListener(item)
            }
        }else {
            holder.itemView.isEnabled = true
            holder.cbAllocate.isVisible = true
            holder.llSetInitial.isGone = true
        }
        // 判断该item是否被选中过
        for (equip in deviceNameList){
            if (equip.equipCsn == item.equipCsn){
                item.isSelected = equip.isSelected
            }
        }
        // 设置item状态
        holder.imDeviceChecked.isChecked = item.isSelected ?: false
        holder.itemView.setOnClickListener {
            // 限制选择数量
            if (deviceNameList.size < AppConfig.getIntValue("MAX_ALLOCATE_NUM", 0)){
                item.isSelected = !item.isSelected!!
                if (item.isSelected == true){
                    deviceNameList.add(item)
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Matching by equipCsn removes every stored entry with that CSN, not only
                        // this object.
                        deviceNameList.removeIf { it.equipCsn == item.equipCsn }
                    }
                }
            }else{
                // 只可以取消选中状态
                if (item.isSelected == true){
                    item.isSelected = !item.isSelected!!
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        deviceNameList.removeIf { it.equipCsn == item.equipCsn }
                    }
                }
            }

            // The listener receives the adapter's own mutable list, so its contents keep changing
            // with later taps.
            mItemClickListener(deviceNameList)
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        return DeviceListViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_device_allocate_list, parent, false)
        )
    }

    /**
     * 点击监听
     * @param listener Function1<List<Equip>, Unit>
     */
    fun setOnItemClickListener(listener: (List<Equip>) -> Unit) {
        mItemClickListener = listener
    }

    /**
     * 数量分配时初始化按钮点击监听
     * @param listener Function1<Equip, Unit>
     */
    fun setOnSetInitialClickListener(listener: (Equip) -> Unit) {
        mOnSetInitialClickListener = listener
    }
}
