/*
 * Shows a bottom action sheet with the details of one policy record passed in at construction,
 * formatting its dates and counts for display. onViewCreated sets the sheet's maximum height,
 * installs the content layout and wires the close and copy actions. It then fills the fields
 * through initData and attaches two help buttons that each open a small explanatory dialog. The
 * copy action puts the policy code on the system clipboard.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MhtPolicyDataList
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.UIKitActionSheetLayout

class PolicyDetailDialog(private val mhtPolicyDataList: MhtPolicyDataList = MhtPolicyDataList()) : ActionSheetDialogFragment() {
    /**
     * Looked up lazily on the first copy tap, when the fragment is attached and context is
     * available.
     */
    private val clipboardManager by lazy { context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    // "99999999" stands for an unlimited count
    private fun checkNullAndTop(count: String): String =
        if (count == "99999999")
            getString(R.string.no_limit)
        else if (count.isEmpty())
            "-"
        else
            count

    /**
     * Inserts hyphens only into eight-character strings, so "12345678" becomes "1234-56-78"; any
     * other length, including empty, is returned as is.
     */
    private fun dateAddSplit(date: String): String
    {
        var dateStr = date
        if (dateStr.length == 8)
        {
            dateStr = "${dateStr.substring(0,4)}-${dateStr.substring(4,6)}-${dateStr.substring(6,8)}"
        }
        return dateStr
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // A showStar value of "1" hides the star row; any other value leaves its layout visibility
        // unchanged.
        if (mhtPolicyDataList.showStar=="1") {
            requireView().findViewById<LinearLayout>(R.id.llP3WithStar).visibility = View.GONE
        }
        // For policy code "P0002" the SH total-count row is shown in place of the normal one;
        // other codes keep the layout defaults.
        if (mhtPolicyDataList.busiPolicyPtlCode=="P0002") {
            requireView().findViewById<LinearLayout>(R.id.llSHTotalCount).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNormalTotalCount).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvBusiPolicyName).text = mhtPolicyDataList.busiPolicyName
        requireView().findViewById<TextView>(R.id.tvBusiPolicyCode).text = mhtPolicyDataList.busiPolicyCode
        // Only a value whose string form is "1" selects the first label; every other value shows
        // the second.
        requireView().findViewById<TextView>(R.id.tvBusiPolicyType).text = if (mhtPolicyDataList.busiPolicyType.toString() == "1") "实时减免" else "先收后返"
        requireView().findViewById<TextView>(R.id.tvBillDay).text = "每月 ${mhtPolicyDataList.billDay} 日"
        requireView().findViewById<TextView>(R.id.tvBeginTime).text = dateAddSplit(mhtPolicyDataList.policyBeginTime ?: "")
        requireView().findViewById<TextView>(R.id.tvEndTime).text = dateAddSplit(mhtPolicyDataList.policyEndTime ?: "")
        requireView().findViewById<TextView>(R.id.tvSubsidyCount).text = checkNullAndTop(mhtPolicyDataList.subsidyCount ?: "")
        requireView().findViewById<TextView>(R.id.tvSubsidyIdCount).text = checkNullAndTop(mhtPolicyDataList.subsidyIdCount ?: "")
        requireView().findViewById<TextView>(R.id.tvOrgSubsidyCount).text = checkNullAndTop(mhtPolicyDataList.orgSubsidyCount ?: "")
        requireView().findViewById<TextView>(R.id.tvOrgSubsidyIdCount).text = checkNullAndTop(mhtPolicyDataList.orgSubsidyIdCount ?: "")
        requireView().findViewById<TextView>(R.id.tvSHSubsidyCount).text = checkNullAndTop(mhtPolicyDataList.shSubsidyCount ?: "")
        requireView().findViewById<TextView>(R.id.tvSHSubsidyIdCount).text = checkNullAndTop(mhtPolicyDataList.shSubsidyIdCount ?: "")
        requireView().findViewById<TextView>(R.id.tvStarLevel).text = mhtPolicyDataList.starLevel
        requireView().findViewById<TextView>(R.id.tvStarCount).text = mhtPolicyDataList.starTotal
        requireView().findViewById<TextView>(R.id.tvStarDescribe).text = mhtPolicyDataList.starInfo
        requireView().findViewById<TextView>(R.id.tvStarUpInfo).text = mhtPolicyDataList.starUpInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionGroup = view.findViewById<UIKitActionSheetLayout>(R.id.actionGroup)
        // Lets the sheet grow up to the full display height.
        actionGroup.setMaxHeight(requireActivity().windowManager.defaultDisplay.height)
        // Must come before the lookups below, which find their views in this layout through
        // requireView.
        setContentView(R.layout.dialog_bottom_policy_detail)
        requireView().findViewById<LinearLayout>(R.id.dialogPolicyClose)?.onClick { dismiss() }
        requireView().findViewById<TextView>(R.id.tvPolicyDialogCopy).onClick {
            ToastUtils.toast("复制文本成功")
            // The toast is shown before the clip is set; the clip is labelled "policyCode" and
            // holds the policy code's string form.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("policyCode", mhtPolicyDataList.busiPolicyCode.toString()))
        }
        initData()
        // Each tap inflates a fresh layout and creates a new MyDialog, whose confirm button only
        // closes it.
        requireView().findViewById<LinearLayout>(R.id.imSubsidyDateTip).onClick {
            val dialogView = layoutInflater.inflate(R.layout.dialog_subsidy_date, null)
            val dialog = MyDialog(requireContext(), dialogView, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()
            dialogView.findViewById<TextView>(R.id.btnSure)?.onClick { dialog.dismiss() }
        }
        // Same pattern as the subsidy-date help, using the policy-date layout.
        requireView().findViewById<LinearLayout>(R.id.imPolicyDateTip).onClick {
            val dialogView = layoutInflater.inflate(R.layout.dialog_policy_date, null)
            val dialog = MyDialog(requireContext(), dialogView, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()
            dialogView.findViewById<TextView>(R.id.btnSure)?.onClick { dialog.dismiss() }
        }
    }
}
