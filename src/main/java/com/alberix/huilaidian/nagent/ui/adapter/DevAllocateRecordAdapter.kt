/*
 * Shows device allocation records in a list, with ListAdapter and AllocateRecordDiffCallback
 * working out which rows changed when a new list is submitted. For each row, onBindViewHolder
 * passes the record's category scene and process status through the top-level helpers below to get
 * an image, a background, status text, a text colour and a device name. It picks the field labels
 * from the record's isTurnIn flag and the ALLOCATE_TYPE_IS_BACK flag read from AppConfig. The
 * detail button hands the bound record to the listener set through setOnDetailClickListener.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotStatus
import com.alberix.huilaidian.nagent.common.DeviceType
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecord
import com.alberix.huilaidian.nagent.util.onClick

class DevAllocateRecordAdapter : ListAdapter<AllotRecord, AllocateRecordViewHolder>(AllocateRecordDiffCallback()){
    /**
     * Starts as a no-op, so clicks before a listener is set do nothing. The click handler reads
     * this property when the click happens, so a listener set later also covers rows that are
     * already bound.
     */
    private var mItemClickListener: (AllotRecord) -> Unit = {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllocateRecordViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_allocate_record_list, parent, false)
        return AllocateRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: AllocateRecordViewHolder, position: Int) {
        val data = getItem(position)
        // categoryScene is a string, so a null or non-numeric value becomes null here and
        // setDeviceImage falls back to the printer image.
        holder.imDevicePicture.setImageResource(setDeviceImage(data.categoryScene?.toIntOrNull()))
        holder.imProcessStatus.setImageResource(setImageSelect(data.procesStatus))
        holder.llBgStatus.setBackgroundResource(setLlBackGround(data.procesStatus))
        holder.tvProcessStatus.text = checkStatus(data.procesStatus)
        // The same conversion applies here, but setDeviceName's fallback for null is the speakers
        // name.
        holder.tvRecordDeviceName.text = setDeviceName(data.categoryScene?.toIntOrNull())
        // Only an explicit true shows codeName; false or null shows receiveCodeName.
        if (data.isTurnIn == true) {
            holder.tvAllocateService.text = data.codeName
        }else{
            holder.tvAllocateService.text = data.receiveCodeName
        }
        holder.tvAllocateTime.text = data.operationTime
        // This is an app-wide setting, not a field of the record, so every row bound while it is
        // set gets the same label wording. It defaults to false when the value is absent.
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
            holder.tvRecordTimeName.text = "回拨时间: "
            if(data.isTurnIn == true){
                holder.tvAllocateRecordService.text = "回拨服务商: "
            }else{
                holder.tvAllocateRecordService.text = "接收服务商: "
            }
        } else {
            if(data.isTurnIn == true){
                holder.tvAllocateRecordService.text = "调拨服务商: "
            }else{
                holder.tvAllocateRecordService.text = "接收服务商: "
            }
            holder.tvRecordTimeName.text = "调拨时间: "
        }
        // setStatusTextColor returns a colour resource id, which ContextCompat turns into a colour
        // value using the row's context.
        holder.tvProcessStatus.setTextColor(ContextCompat.getColor(holder.itemView.context, setStatusTextColor(data.procesStatus)))
        holder.tvDeviceNum.text = data.outStockNum
        // The lambda captures the record bound at this position, so the listener receives that
        // record rather than looking it up again on click.
        holder.llRecordDetailBtn.onClick {
            mItemClickListener(data)
        }
    }

    fun setOnDetailClickListener(listener: (AllotRecord) -> Unit) {
        mItemClickListener = listener
    }
}

/**
 * Only the wait and in-progress codes are matched; any other string, including null, gives the
 * finished name.
 */
fun checkStatus(status: String?): String {
    return if (status == AllotStatus.STATUS_WAIT.code) {
        AllotStatus.STATUS_WAIT.statusName
    } else if (status == AllotStatus.STATUS_ING.code) {
        AllotStatus.STATUS_ING.statusName
    } else {
        AllotStatus.STATUS_FIN.statusName
    }
}


/**
 * A null or unmatched code gives the printer default image, so the printer type is never compared
 * directly.
 */
fun setDeviceDefaultImage(code: Int?): Int {
    return if(code!= null && code == DeviceType.TYPE_POS.code){
        R.mipmap.ic_default_pos
    }else if(code!= null && code == DeviceType.TYPE_CODE.code){
        R.mipmap.ic_default_code
    }else if(code!= null && code == DeviceType.TYPE_SPEAKERS.code){
        R.mipmap.ic_default_speakers
    }else{
        R.mipmap.ic_default_printer
    }
}

/**
 * This works like setDeviceDefaultImage but returns the regular images; null or an unknown code
 * again gives the printer.
 */
fun setDeviceImage(code: Int?): Int {
    return if(code!= null && code == DeviceType.TYPE_POS.code){
        R.mipmap.ic_pos
    }else if(code!= null && code == DeviceType.TYPE_CODE.code){
        R.mipmap.ic_code_card
    }else if(code!= null && code == DeviceType.TYPE_SPEAKERS.code){
        R.mipmap.ic_speakers
    }else{
        R.mipmap.ic_printer
    }
}

/**
 * Unlike the image helpers, this one matches the printer explicitly and falls back to the speakers
 * name for null or unknown codes.
 */
fun setDeviceName(code: Int?): String{
    return if(code!= null && code == DeviceType.TYPE_POS.code){
        DeviceType.TYPE_POS.typeName
    }else if(code!= null && code == DeviceType.TYPE_CODE.code){
        DeviceType.TYPE_CODE.typeName
    }else if(code!= null && code == DeviceType.TYPE_PRINTER.code){
        DeviceType.TYPE_PRINTER.typeName
    }else{
        DeviceType.TYPE_SPEAKERS.typeName
    }
}

/**
 * Wait gives orange, in progress gives green, and every other status, null included, gives blue.
 */
fun setImageSelect(status: String?): Int {
    return if (status == AllotStatus.STATUS_WAIT.code) {
        R.mipmap.ic_light_orange
    } else if (status == AllotStatus.STATUS_ING.code) {
        R.mipmap.ic_light_green
    } else {
        R.mipmap.ic_light_blue
    }
}

/**
 * The background follows the same three-way split as setImageSelect, with anything unmatched
 * treated as success.
 */
fun setLlBackGround(status: String?): Int {
    return if (status == AllotStatus.STATUS_WAIT.code) {
        R.drawable.bg_allocate_status_wait
    } else if (status == AllotStatus.STATUS_ING.code) {
        R.drawable.bg_allocate_status_disposing
    } else {
        R.drawable.bg_allocate_status_success
    }
}

/**
 * The colour follows the same three-way split as setImageSelect, with anything unmatched using the
 * third colour.
 */
fun setStatusTextColor(status: String?): Int {
    return if (status == AllotStatus.STATUS_WAIT.code) {
        R.color.txt_percentage
    } else if (status == AllotStatus.STATUS_ING.code) {
        R.color.txt_color_date3
    } else {
        R.color.txt_color_date1
    }
}
