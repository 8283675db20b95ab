/*
 * Shows one device's details in a bottom action sheet and lets the user copy the device's CSN, SN
 * or internal shop code. The caller must pass an EquipDetail through setData before the view is
 * created; if it is missing, onViewCreated dismisses the sheet at once. Otherwise onViewCreated
 * fills every field from that one object: the bind status picks which rows show and how the status
 * is styled, the category sets the device name and default image and whether the SN row shows, and
 * Glide loads the device picture when there is a URL.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DevBindStatus
import com.alberix.huilaidian.nagent.common.DeviceType
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetail
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceDefaultImage
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceName
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment

class DevManageDetailDialog : ActionSheetDialogFragment() {
    /**
     * Holds equipDetail.categoryScene, or 0 when that is null; it drives the SN row, the device
     * name and the default image.
     */
    private var category: Int = 0
    /**
     * Set only by setData and read only in onViewCreated and the copy handlers, so it must be
     * assigned before the view is created.
     */
    private lateinit var equipDetail: EquipDetail
    /**
     * Looked up on first use, which is inside a copy click handler while the view exists.
     */
    private val clipboardManager by lazy {
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // equipDetail is kept in neither the arguments nor the saved state, so a fragment instance
        // the system recreates arrives here without it; dismissing early keeps the reads below
        // from throwing.
        if (!::equipDetail.isInitialized) {
            dismiss()
            return
        }
        // The content layout must be in place before any of the findViewById calls below.
        setContentView(R.layout.dialog_dev_manage_detail)

        val imDialogClose: ImageView = requireView().findViewById(R.id.imDialogClose)
        imDialogClose.onClick {
            dismiss()
        }

        val llCSNCopy: LinearLayout = requireView().findViewById(R.id.llCSNCopy)
        // Each of the three copy rows puts a different field on the clipboard as plain text and
        // shows the same success toast.
        llCSNCopy.onClick {
            ToastUtils.toast("复制文本成功")
            val clipData = ClipData.newPlainText(
                "snCopy", equipDetail.equipCsn.toString()
            )
            clipboardManager.setPrimaryClip(clipData)
        }

        val llSNCopy: LinearLayout = requireView().findViewById(R.id.llSNCopy)
        llSNCopy.onClick {
            ToastUtils.toast("复制文本成功")
            val clipData = ClipData.newPlainText(
                "snCopy", equipDetail.equipSn.toString()
            )
            clipboardManager.setPrimaryClip(clipData)
        }

        val llStoreCodeCopy: LinearLayout = requireView().findViewById(R.id.llStoreCodeCopy)
        llStoreCodeCopy.onClick {
            ToastUtils.toast("复制文本成功")
            val clipData = ClipData.newPlainText(
                "snCopy", equipDetail.internalShopCode.toString()
            )
            clipboardManager.setPrimaryClip(clipData)
        }

        // Only a bound device reveals the store name, store code and activity rows; its status
        // text reads the typeName followed by the bind time in brackets, e.g. typeName(bindTime).
        if (equipDetail.bindStatus == DevBindStatus.BOUND.code) {
            val llBindStoreName: LinearLayout = requireView().findViewById(R.id.llBindStoreName)
            llBindStoreName.visibility = View.VISIBLE

            val llBindStoreCode: LinearLayout = requireView().findViewById(R.id.llBindStoreCode)
            llBindStoreCode.visibility = View.VISIBLE

            val llActivityLine: LinearLayout = requireView().findViewById(R.id.llActivityLine)
            llActivityLine.visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvDetailBindStatus).text =
                DevBindStatus.REQ_BOUND.typeName + "(${equipDetail.bindTime})"
        } else {
            // Unbound devices get a different status background, lose the progress icon, and show
            // fixed pending text and colors.
            requireView().findViewById<LinearLayout>(R.id.llBgStatus)
                .setBackgroundResource(R.drawable.bg_dev_without_bind)
            val imProcessStatus: ImageView = requireView().findViewById(R.id.imProcessStatus)
            imProcessStatus.visibility = View.GONE
            val tvProcessStatus: TextView = requireView().findViewById(R.id.tvProcessStatus)
            tvProcessStatus.setTextColor(Color.parseColor("#818181"))
            tvProcessStatus.text = "待绑定"

            val tvDetailBindStatus: TextView = requireView().findViewById(R.id.tvDetailBindStatus)
            tvDetailBindStatus.setTextColor(Color.parseColor("#333333"))
            tvDetailBindStatus.text = DevBindStatus.NOT_BOUND.typeName
        }

        category = equipDetail.categoryScene ?: 0
        // The SN row is shown only for the POS category; for other categories it keeps its layout
        // visibility.
        if (category == DeviceType.TYPE_POS.code) {
            requireView().findViewById<LinearLayout>(R.id.llSNLine).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetailSN).text = equipDetail.equipSn
        }

        requireView().findViewById<TextView>(R.id.tvDevDialogDeviceName).text =
            setDeviceName(category)

        requireView().findViewById<TextView>(R.id.tvDeviceCSN).text = equipDetail.equipCsn
        requireView().findViewById<TextView>(R.id.tvDeviceType).text = equipDetail.equipModel
        // A null or empty picture URL falls back to the category's default image; otherwise Glide
        // loads the URL, and its request is tied to this view.
        if (equipDetail.devicePic.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.imDevicePicture)
                .setImageResource(setDeviceDefaultImage(category))
        } else {
            Glide.with(view)
                .load(equipDetail.devicePic)
                .into(requireView().findViewById(R.id.imDevicePicture))
        }

        requireView().findViewById<TextView>(R.id.tvDetailFactory).text = equipDetail.firmName
        // equipStatus is compared as the string "0"; any other value, including null, shows the
        // disabled text in a fixed color.
        if (equipDetail.equipStatus == "0") {
            requireView().findViewById<TextView>(R.id.tvDeviceBindStatus).text = "正常"
        } else {
            requireView().findViewById<TextView>(R.id.tvDeviceBindStatus).text = "禁用"
            requireView().findViewById<TextView>(R.id.tvDeviceBindStatus)
                .setTextColor(Color.parseColor("#FF3B30"))
        }

        // The store and activity fields are filled whatever the bind status is; for unbound
        // devices their rows are simply not made visible above.
        requireView().findViewById<TextView>(R.id.tvDetailBindStoreName).text = equipDetail.storeName
        requireView().findViewById<TextView>(R.id.tvDetailBindStoreCode).text = equipDetail.internalShopCode
        // A null or empty activity name shows the placeholder text instead.
        requireView().findViewById<TextView>(R.id.tvDetailActivity).text =
            if (equipDetail.busiEquipName.isNullOrEmpty()) "无" else equipDetail.busiEquipName

    }

    /**
     * Builder-style setter that returns this so the call can be chained; it must run before the
     * dialog's view is created.
     */
    fun setData(equipDetail: EquipDetail): DevManageDetailDialog {
        this.equipDetail = equipDetail
        return this
    }
}
