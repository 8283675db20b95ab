/*
 * Shows the details of one allocation record in an action sheet: a status banner, count and party
 * rows, device info, and a list of successful items. Callers must call setData before the view is
 * created; otherwise onViewCreated dismisses at once. onViewCreated fills the layout in a set
 * order, where later visibility checks override rows the status branch has shown. The section
 * labels depend on a global AppConfig flag rather than on the record. The copy button copies a
 * list kept in AppConfig, not the record passed in.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotStatus
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecord
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetail
import com.alberix.huilaidian.nagent.ui.adapter.AllocateSucListAdapter
import com.alberix.huilaidian.nagent.ui.adapter.checkStatus
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceImage
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceName
import com.alberix.huilaidian.nagent.ui.adapter.setImageSelect
import com.alberix.huilaidian.nagent.ui.adapter.setLlBackGround
import com.alberix.huilaidian.nagent.ui.adapter.setStatusTextColor
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import java.util.ArrayList

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment

class AllocateDetailDialog : ActionSheetDialogFragment() {


    /**
     * Created with the fragment and attached to the RecyclerView in onViewCreated, which then
     * gives it the detail list.
     */
    private val mAdapter = AllocateSucListAdapter()

    /**
     * Resolved on first use, which only happens inside the copy click handler while the fragment
     * is attached.
     */
    private val clipboardManager: ClipboardManager by lazy {
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    //调拨记录
    private lateinit var allotRecord: AllotRecord
    /**
     * Stored as given and passed to the adapter in onViewCreated.
     */
    private lateinit var allotRecordDetail: ArrayList<AllotRecordDetail>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment recreated by the system gets a fresh instance on which setData was never
        // called, so both fields would be unset; closing avoids reading them.
        if (!::allotRecord.isInitialized || !::allotRecordDetail.isInitialized) {
            dismiss()
            return
        }
        //请确保在onViewCreated()里面调用setContentView
        setContentView(R.layout.dialog_allocate_detail)

        val imClose = requireView().findViewById<ImageView>(R.id.imDialogClose)
        imClose.onClick {
            dismiss()
        }

        val detailCopy = requireView().findViewById<TextView>(R.id.tvDetailCopy)
        detailCopy.onClick {
            ToastUtils.toast("复制文本成功")
            // Turns a stored JSON-like array into one item per line, e.g. ["SN1","SN2"] loses
            // brackets and quotes, then the comma becomes a newline, giving SN1 and SN2 on
            // separate lines.
            val sucValue = AppConfig.getStringValue("RECORD_SUCCESS_LIST")?.replace("[", "")
                ?.replace("]", "")?.replace("\"", "")?.replace(",", "\n")

            clipboardManager.setPrimaryClip(ClipData.newPlainText("snCopy", sucValue.toString()))
        }

        //判断处理状态
        if (allotRecord.procesStatus == AllotStatus.STATUS_WAIT.code) {
            requireView().findViewById<LinearLayout>(R.id.llBgStatus)
                .setBackgroundResource(setLlBackGround(allotRecord.procesStatus))
            requireView().findViewById<ImageView>(R.id.imProcessStatus)
                .setImageResource(setImageSelect(allotRecord.procesStatus))
            requireView().findViewById<TextView>(R.id.tvProcessStatus).setTextColor(
                ContextCompat.getColor(requireContext(), setStatusTextColor(allotRecord.procesStatus))
            )
            requireView().findViewById<TextView>(R.id.tvProcessStatus)
                .text = checkStatus(allotRecord.procesStatus)
        } else if (allotRecord.procesStatus == AllotStatus.STATUS_ING.code) {
            requireView().findViewById<LinearLayout>(R.id.llBgStatus)
                .setBackgroundResource(setLlBackGround(allotRecord.procesStatus))
            requireView().findViewById<ImageView>(R.id.imProcessStatus)
                .setImageResource(setImageSelect(allotRecord.procesStatus))
            requireView().findViewById<TextView>(R.id.tvProcessStatus).setTextColor(
                ContextCompat.getColor(requireContext(), setStatusTextColor(allotRecord.procesStatus))
            )
            requireView().findViewById<TextView>(R.id.tvProcessStatus)
                .text = checkStatus(allotRecord.procesStatus)
        } else {
            // Any other status reveals the success sections and sets only the status text; the
            // banner keeps its layout defaults.
            requireView().findViewById<LinearLayout>(R.id.llAllocateSucDetail).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llAllocateSucNum).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetailAllocateNum).text =
                allotRecord.batchNo
            // An empty or null fail count leaves the fail row hidden; "0" is shown here but hidden
            // again further down, so only a nonzero text such as "3" stays visible.
            if (!allotRecord.outStockFailNum.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llAllocateFailNum).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDetailAllocateFailNum).text =
                    allotRecord.outStockFailNum
            }
            requireView().findViewById<TextView>(R.id.tvDetailAllocateNum).text =
                allotRecord.outStockSuccNum.toString()
            requireView().findViewById<TextView>(R.id.tvProcessStatus)
                .text = checkStatus(allotRecord.procesStatus)
        }

        // In call-back mode all six labels switch to call-back wording; otherwise only the first
        // label changes and the rest keep the layout text.
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
            // A null isTurnIn is treated the same as false.
            if (allotRecord.isTurnIn == true) {
                requireView().findViewById<TextView>(R.id.tvDialogRecordDetail1).text = "回拨服务商"
            } else {
                requireView().findViewById<TextView>(R.id.tvDialogRecordDetail1).text = "接收服务商"
            }

            requireView().findViewById<TextView>(R.id.tvDialogRecordDetail2).text = "回拨时间"
            requireView().findViewById<TextView>(R.id.tvDialogRecordDetail3).text = "回拨批次号"
            requireView().findViewById<TextView>(R.id.tvDialogRecordDetail4).text = "回拨成功数"
            requireView().findViewById<TextView>(R.id.tvDialogRecordDetail5).text = "回拨失败数"
            requireView().findViewById<TextView>(R.id.tvDialogRecordDetail6).text = "回拨成功明细"

        } else {
            if (allotRecord.isTurnIn == true) {
                requireView().findViewById<TextView>(R.id.tvDialogRecordDetail1).text = "调拨服务商"
            } else {
                requireView().findViewById<TextView>(R.id.tvDialogRecordDetail1).text = "接收服务商"
            }
        }

        // Runs after the status branch, so a zero success count hides the success rows and list
        // even when that branch made them visible.
        if (allotRecord.outStockSuccNum == 0) {
            requireView().findViewById<LinearLayout>(R.id.llAllocateSucNum).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvAllocateSucDetail).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llAllocateSucDetail).visibility =
                View.GONE
        }

        if (allotRecord.outStockFailNum == "0") {
            requireView().findViewById<LinearLayout>(R.id.llAllocateFailNum).visibility = View.GONE
        }


        // Parsed to Int before use, so a missing or non-numeric value passes null to both device
        // helpers.
        val categoryScene = allotRecord.categoryScene
        requireView().findViewById<ImageView>(R.id.imDevicePicture)
            .setImageResource(setDeviceImage(categoryScene?.toIntOrNull()))
        requireView().findViewById<TextView>(R.id.tvDeviceNum).text = allotRecord.outStockNum
        requireView().findViewById<TextView>(R.id.tvDialogDeviceName).text =
            setDeviceName(categoryScene?.toIntOrNull())

        // Matches the first label: when isTurnIn is true the record's own code name is shown, and
        // when it is false or null the receiver's name is shown.
        requireView().findViewById<TextView>(R.id.tvDetailService).text =
            if (allotRecord.isTurnIn == true) allotRecord.codeName else allotRecord.receiveCodeName

        requireView().findViewById<TextView>(R.id.tvDetailTime).text =
            allotRecord.operationTime
        requireView().findViewById<TextView>(R.id.tvDetailBatchNo).text = allotRecord.batchNo

        with(requireView().findViewById<RecyclerView>(R.id.rvAllocateSucDetail)) {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }

        // The list is handed over as it is; its items show in the success list even when that list
        // has been hidden above.
        mAdapter.submitList(allotRecordDetail)
    }


    /**
     * Returns the same dialog so it can be chained before showing; it must run before the view is
     * created, or the dialog closes itself.
     */
    fun setData(
        allotRecord: AllotRecord,
        allotRecordDetail: ArrayList<AllotRecordDetail>
    ): AllocateDetailDialog {
        this.allotRecord = allotRecord
        this.allotRecordDetail = allotRecordDetail
        return this
    }

}
