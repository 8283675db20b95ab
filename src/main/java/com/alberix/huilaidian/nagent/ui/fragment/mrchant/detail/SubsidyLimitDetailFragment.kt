/*
 * Shows a merchant's subsidy limits: the activity period, type and overall quota, plus remaining,
 * total and single-payment caps for each payment channel. initData builds the SubsidyLimitImpl
 * loader and reads the merchant from the host activity's intent, then calls getLimit. getLimit's
 * callback fills the activity rows and hands each SubLimitQuota to the update method for its
 * channel, and those methods format values through getLimitText. The refresh button fetches again
 * and starts a countdown that keeps the button disabled until it ends. onFail hides the no-data
 * line and toasts the error, except for code "3005".
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.LimitSubTransType
import com.alberix.huilaidian.nagent.trans.LimitType
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.nagent.trans.SubLimitQuota
import com.alberix.huilaidian.nagent.trans.impl.SubsidyLimitImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SubsidyLimitDetailInterface
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.yuan2formatYuan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

class SubsidyLimitDetailFragment : BaseFragment(),
    CoroutineScope by MainScope() {
    /**
     * Set only in initData, so getLimit does nothing if it runs before that.
     */
    private var subsidyLimit: SubsidyLimitDetailInterface? = null
    /**
     * Null when the intent has no "KEY_MERCHANT_BEAN" extra; getLimit then passes an empty
     * merchant number.
     */
    private var mrchBean: MrchantBean? = null

    // -1 means no limit, 0 means no subsidy
    private fun getLimitText(limit: String?, isSingleQuotaMax: Boolean = false): String {
        val value = limit?.toDouble()
        return when {
            value == -1.0 -> "不限额"
            value == 0.0 -> "不补贴"
            isSingleQuotaMax -> yuan2formatYuan(limit) + "以下"
            else -> yuan2formatYuan(limit)
        }
    }

    private fun updateActivityDetail(subsidyLimit: QueryActivityMercDetailRespParam?) {
        // A null response leaves every activity row as it was.
        subsidyLimit?.let {
            requireView().findViewById<UIKitFormItemText>(R.id.itemActivityTime)
                .setText("${subsidyLimit.enjoyBeginTime ?: ""} - ${subsidyLimit.enjoyEndTime ?: ""}")

            // A null limitFlag is looked up as an empty code. An empty name hides the type row
            // instead of showing a blank value.
            val typeStr = LimitType.getNameByCode(subsidyLimit.limitFlag ?: "")
            if (typeStr.isEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType).visibility =
                    View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType).visibility =
                    View.VISIBLE
                requireView().findViewById<UIKitFormItemText>(R.id.itemActivityType)
                    .setText(typeStr)
            }

            // For the unlimited type, remain and total show fixed text and the used amount is
            // shown raw. Otherwise the two quotas go through yuan2formatYuan and all three values
            // get the 元 suffix, but limitUse is never formatted.
            if (subsidyLimit.limitFlag == LimitType.UN_LIMIT.typeCode) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaRemain)
                    .setText("不限额")
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaTotal)
                    .setText("不限额")
                requireView().findViewById<UIKitFormItemText>(R.id.itemHasLimit)
                    .setText(subsidyLimit.limitUse)
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaRemain)
                    .setText("${yuan2formatYuan(subsidyLimit.limitQuotaRemain)}元")
                requireView().findViewById<UIKitFormItemText>(R.id.itemLimitQuotaTotal)
                    .setText("${yuan2formatYuan(subsidyLimit.limitQuotaTotal)}元")
                requireView().findViewById<UIKitFormItemText>(R.id.itemHasLimit)
                    .setText("${subsidyLimit.limitUse}元")
            }
        }
    }

    private fun updateAliLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.aliLimitQuotaRemain)
            .setText(getLimitText(limitQuota.limitQuotaRemain))
        requireView().findViewById<TextView>(R.id.aliLimitQuotaTotal)
            .setText(getLimitText(limitQuota.limitQuotaTotal))
        requireView().findViewById<TextView>(R.id.aliSingleQuotaMax)
            .setText(getLimitText(limitQuota.singleQuotaMax, true))
    }

    private fun updateCreditLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.creditLimitQuotaRemain)
            .setText(getLimitText(limitQuota.limitQuotaRemain))
        requireView().findViewById<TextView>(R.id.creditLimitQuotaTotal)
            .setText(getLimitText(limitQuota.limitQuotaTotal))
        requireView().findViewById<TextView>(R.id.creditSingleQuotaMax)
            .setText(getLimitText(limitQuota.singleQuotaMax, true))
    }

    private fun updateDebitLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.debitLimitQuotaRemain)
            .setText(getLimitText(limitQuota.limitQuotaRemain))
        requireView().findViewById<TextView>(R.id.debitLimitQuotaTotal)
            .setText(getLimitText(limitQuota.limitQuotaTotal))
        requireView().findViewById<TextView>(R.id.debitSingleQuotaMax)
            .setText(getLimitText(limitQuota.singleQuotaMax, true))
    }

    /**
     * Each entry updates only its own channel's views. A subTransType that matches none of the
     * five codes is ignored. A channel missing from the list keeps its earlier text, and if a
     * channel appears twice, the later entry wins.
     */
    private fun updateTabLayoutView(listData: List<SubLimitQuota>?) {
        listData?.forEach { limitQuota ->
            when (limitQuota.subTransType) {
                LimitSubTransType.ALI.typeCode -> {
                    updateAliLimit(limitQuota)
                }
                LimitSubTransType.WX.typeCode -> {
                    updateWXLimit(limitQuota)
                }
                LimitSubTransType.YL.typeCode -> {
                    updateYlLimit(limitQuota)
                }
                LimitSubTransType.BANK_DEBIT.typeCode -> {
                    updateDebitLimit(limitQuota)
                }
                LimitSubTransType.BANK_CREDIT.typeCode -> {
                    updateCreditLimit(limitQuota)
                }
            }
        }
    }

    private fun updateTimeDownView() {
        // The process callback receives the current count: it disables the button, greys it and
        // shows the count in the label. The finish callback re-enables the button and restores the
        // label and the blue colour. Each callback looks the button up again from the fragment's
        // view.
        timeDown(30, processListener = {
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.isEnabled = false
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.text = "刷新($it)"
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
        }, finishedListener = {
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.isEnabled = true
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.text = "刷新"
            this@SubsidyLimitDetailFragment.requireView().findViewById<TextView>(R.id.btnRefresh)
                ?.setTextColor(ColorStateList.valueOf(Color.parseColor("#4245F3")))
        })
    }

    private fun updateWXLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.wxLimitQuotaRemain)
            .setText(getLimitText(limitQuota.limitQuotaRemain))
        requireView().findViewById<TextView>(R.id.wxLimitQuotaTotal)
            .setText(getLimitText(limitQuota.limitQuotaTotal))
        requireView().findViewById<TextView>(R.id.wxSingleQuotaMax)
            .setText(getLimitText(limitQuota.singleQuotaMax, true))
    }

    private fun updateYlLimit(limitQuota: SubLimitQuota) {
        requireView().findViewById<TextView>(R.id.ylLimitQuotaRemain)
            .setText(getLimitText(limitQuota.limitQuotaRemain))
        requireView().findViewById<TextView>(R.id.ylLimitQuotaTotal)
            .setText(getLimitText(limitQuota.limitQuotaTotal))

        requireView().findViewById<TextView>(R.id.ylSingleQuotaMax)
            .setText(getLimitText(limitQuota.singleQuotaMax, true))
    }

    override fun initData() {
        // Tapping the subsidy-lines label opens an info dialog. It can be cancelled, and its
        // confirm button dismisses it.
        requireView().findViewById<TextView>(R.id.tvSubsidyLines)?.onClick {
            val alterView = layoutInflater.inflate(R.layout.dialog_subsidy_data, null)
            val dialog = MyDialog(requireContext(), alterView, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()
            alterView.findViewById<TextView>(R.id.btnSure)?.onClick {
                dialog.dismiss()
            }
        }

        // The loader gets this fragment and must exist before getLimit is called below.
        subsidyLimit = SubsidyLimitImpl(this)
        // The merchant is read from the host activity's intent, not from fragment arguments.
        mrchBean = requireActivity().intent.getParcelableExtra<MrchantBean>("KEY_MERCHANT_BEAN")
        // Each tap reloads and restarts the countdown. Because the countdown disables the button
        // right away, another tap is blocked until it finishes.
        requireView().findViewById<TextView>(R.id.btnRefresh).onClick {
            getLimit()
            updateTimeDownView()
        }
        // The first load runs without a countdown, so the refresh button starts enabled.
        getLimit()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_subsidy_lines_detail
    }

    override fun onFail(code: String?, reason: String?) {
        // For code "3005", neither the no-data line nor a toast is touched. Every other code hides
        // the line and shows "code:reason".
        if (code != "3005") {
            requireView().findViewById<LinearLayout>(R.id.lineNoData).visibility = View.GONE
            toast("$code:$reason")
        }

    }

    /**
     * On tap, selectView.isUp() is invoked with true. A sheet is built from the array, and picking
     * an item passes its index to oNext and then dismisses the sheet. The sheet's dismiss listener
     * invokes isUp() with false.
     */
    private fun addSelectClick(
        selectView: SelectTextView,
        array: Array<String>,
        oNext: (Int) -> Unit
    ) {
        selectView.onClick {
            selectView.isUp()(true)
            ArrayListSheetDialogFragment<String>().apply {
                setData(array.toList())
                setItemClickListener { dialog, index ->
                    oNext(index)
                    dialog.dismiss()
                }
            }.setOnDismissListener { selectView.isUp()(false) }
        }
    }

    private fun getLimit() {
        // The callback may receive a null response. updateActivityDetail then skips the activity
        // rows, and a null quota list leaves the channel rows unchanged.
        subsidyLimit?.getLimitDetail(mrchBean?.mrchNo ?: "") {
            // The no-data line is hidden on every successful callback, before any rows are filled.
            requireView().findViewById<LinearLayout>(R.id.lineNoData).visibility = View.GONE
            updateActivityDetail(it)
            updateTabLayoutView(it?.subLimitQuotas)
        }
    }


}
