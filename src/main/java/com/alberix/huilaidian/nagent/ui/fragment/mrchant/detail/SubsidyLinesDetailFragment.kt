/*
 * Shows one merchant's subsidy-limit policy as a table of ranges, rates, caps and used or
 * remaining limits per payment channel, and adds help dialogs. initData must run first: it creates
 * the SubsidyLimitImpl fetcher, reads the merchant bean from the host activity's intent and wires
 * four help buttons. updateViewData then stores the MrchInfo and requests the policy by merchant
 * number. It passes the result to updateActivityDetail, which fills the view, and then caches it
 * in mhtPolicyDataList for the dialogs. The policy code and isHLJEmsMerch decide which columns,
 * titles and sections appear, and three private helpers format dates, sums or differences, and
 * limit values.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.fuzzproductions.ratingbar.RatingBar
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MhtPolicyDataList
import com.alberix.huilaidian.nagent.trans.impl.SubsidyLimitImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SubsidyLimitDetailInterface
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.PolicyDetailDialog
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.onClick

import java.text.DecimalFormat

class SubsidyLinesDetailFragment : BaseFragment() {

    /**
     * Set once in initData from the merchant bean, and false when the bean is absent. When true,
     * it collapses the table to a single total-limit column for every policy code except P0002.
     */
    private var isHLJEmsMerch = false
    /**
     * Read from the host activity's intent under KEY_MERCHANT_BEAN. Its mrchNo is the key for the
     * policy request, and an empty string is sent when the bean is null.
     */
    private var mrchBean: MrchantBean? = null
    /**
     * Set by updateViewData before the request is made, so updateActivityDetail can read mrchType
     * to choose between micro and common ranges for P0002.
     */
    private var mrchInfo: MrchInfo? = null
    /**
     * Created in initData; updateViewData skips the request while this is still null.
     */
    private  var subsidyLimit: SubsidyLimitDetailInterface? = null
    /**
     * Last policy received from getSubsidyLinesDetail, assigned only after the view has been
     * filled. The help dialogs read it at click time, so they see null until a result arrives.
     */
    private var mhtPolicyDataList:MhtPolicyDataList? = null;

    override fun initLayout() = R.layout.fragment_subsidy_lines_detail

    /**
     * Wires the help buttons once. Each click inflates a fresh dialog view, so no dialog state
     * carries over between clicks. Every lookup goes through requireView, so this must run while
     * the fragment's view exists.
     */
    override fun initData() {
        subsidyLimit = SubsidyLimitImpl(this)
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        isHLJEmsMerch = mrchBean?.isHLJEmsOrg() ?: false
        // The tvSubDataAdd row is hidden only when the cached policy code is P0001. With no policy
        // loaded yet, it stays visible.
        requireView().findViewById<LinearLayout>(R.id.imSubsidyDataTip)?.onClick {
            val view = layoutInflater.inflate(R.layout.dialog_subsidy_data, null)
            if (mhtPolicyDataList?.busiPolicyPtlCode == "P0001"){
                view.findViewById<View>(R.id.tvSubDataAdd).visibility = View.GONE
            }
            val dialog = MyDialog(requireContext(), view, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()
            view.findViewById<TextView>(R.id.btnSure)?.onClick {
                dialog.dismiss()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.imWithDrawTip)?.onClick {
            val view = layoutInflater.inflate(R.layout.dialog_withdraw_rule, null)
            // Each tip pairs a darker label with a grey description using inline font tags parsed
            // by Html.fromHtml. Tips 4 to 6 repeat the labels of tips 1 to 3.
            view.findViewById<TextView>(R.id.tvWithDrawTip1).text = Html.fromHtml("<font color=\"#333333\">" +
                    "笔笔提：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "一定是交易的流水能够享受当前政策交易补贴的时候，D0-笔笔提才可以享受提现补贴；" +
                    "</font>")

            view.findViewById<TextView>(R.id.tvWithDrawTip2).text = Html.fromHtml("<font color=\"#333333\">" +
                    "满额提现：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "可直接享受政策内的D0补贴金额；" +
                    "</font>")

            view.findViewById<TextView>(R.id.tvWithDrawTip3).text = Html.fromHtml("<font color=\"#333333\">" +
                    "手动提现：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "可直接享受政策内的D0补贴金额；" +
                    "</font>")

            view.findViewById<TextView>(R.id.tvWithDrawTip4).text = Html.fromHtml("<font color=\"#333333\">" +
                    "笔笔提：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "可直接享受政策内的D0补贴金额；" +
                    "</font>")

            view.findViewById<TextView>(R.id.tvWithDrawTip5).text = Html.fromHtml("<font color=\"#333333\">" +
                    "满额提现：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "可直接享受政策内的D0补贴金额；" +
                    "</font>")

            view.findViewById<TextView>(R.id.tvWithDrawTip6).text = Html.fromHtml("<font color=\"#333333\">" +
                    "手动提现：" +
                    "</font>" +
                    "<font color=\"#818181\">" +
                    "可直接享受政策内的D0补贴金额；" +
                    "</font>")

            val dialog = MyDialog(requireContext(), view, R.style.DialogTheme)
            // Exactly one of the two withdraw-rule groups stays visible. A subsidyLimitType of "1"
            // hides llWithDraw2; anything else, including no policy loaded, hides llWithDraw1.
            // Comparing through toString makes the test independent of the field's type.
            if (mhtPolicyDataList?.subsidyLimitType?.toString() == "1") {
                view.findViewById<View>(R.id.llWithDraw2).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.llWithDraw1).visibility = View.GONE
            }
            dialog.setCancelable(true)
            dialog.show()
            view.findViewById<TextView>(R.id.btnSure)?.onClick {
                dialog.dismiss()
            }
        }

        // Static rule dialog; unlike the other dialogs, it does not read the loaded policy.
        requireView().findViewById<LinearLayout>(R.id.imSubsidyRule)?.onClick {
            val view = layoutInflater.inflate(R.layout.dialog_subsidy_rule, null)
            val dialog = MyDialog(requireContext(), view, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()
            view.findViewById<TextView>(R.id.btnSure)?.onClick {
                dialog.dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.tvPolicyDetailBtn)?.onClick {

            // Falls back to a default-constructed MhtPolicyDataList when no policy has been
            // loaded, so the dialog always receives a non-null argument. It is shown on the child
            // fragment manager with an empty tag.
            var policyDetailDialog = PolicyDetailDialog(mhtPolicyDataList ?: MhtPolicyDataList() )

            policyDetailDialog.show(childFragmentManager,"")
        }
    }


    /**
     * Entry point for data; call it after initData. Order matters here: mrchInfo is stored first
     * so the fill reads the current merchant type, and the policy is rendered before it is cached.
     * The no-data panel is swapped for the policy panel only for codes P0001, P0002 or P0003. A
     * null result fills nothing, and any other code fills the fields without switching the panels.
     */
    fun updateViewData(mrchInfo: MrchInfo) {
        this.mrchInfo = mrchInfo
        subsidyLimit?.getSubsidyLinesDetail(mrchBean?.mrchNo ?: "") {
            updateActivityDetail(it)
            mhtPolicyDataList = it
            if (( it?.busiPolicyPtlCode == "P0001"
                    || it?.busiPolicyPtlCode == "P0002"
                    || it?.busiPolicyPtlCode == "P0003")){
                requireView().findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llPolicyData).visibility = View.VISIBLE
            }
        }
        // This does not depend on the request. The branch-store tip follows isSameSettleBranch on
        // every call, whether or not the policy has arrived.
        if (mrchInfo.isSameSettleBranch()) {
            requireView().findViewById<TextView>(R.id.branchStoreLimitTip).visibility =View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.branchStoreLimitTip).visibility =View.GONE
        }
    }

    /**
     * Fills every policy cell in a fixed order, and later steps overwrite earlier ones. Because of
     * this, the P0002 and isHLJEmsMerch sections at the end decide the final titles and
     * visibility. A null policy returns without touching the view.
     */
    @SuppressLint("SetTextI18n")
    private fun updateActivityDetail(subsidyLines: MhtPolicyDataList?) {
        if (subsidyLines == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvBusiPolicyName).text = subsidyLines.busiPolicyName

        // Shows the period as start~end. A null or wrong-length date becomes an empty side; for
        // example, only an end date of "12345678" gives "~1234/56/78".
        requireView().findViewById<TextView>(R.id.tvSubsidyTime).text = "${addDateSplit(subsidyLines.mhtBeginTime?:"")}~${addDateSplit(subsidyLines.mhtEndTime?:"")}"

        // Stars show only when showStar equals "0"; any other value, including null, hides them.
        if (subsidyLines.showStar == "0") {
            requireView().findViewById<LinearLayout>(R.id.llStars).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llStars).visibility = View.GONE
        }

        // The rating is set only when both starLevel and starTotal are present. If the level
        // exceeds the total, the maximum becomes 10, so level "7" with total "5" shows 7 of 10.
        // Otherwise level "3" with total "5" shows 3 of 5.
        if (!subsidyLines.starLevel.isNullOrEmpty() && !subsidyLines.starTotal.isNullOrEmpty()) {
            if (subsidyLines.starLevel?.toInt()!! > subsidyLines.starTotal?.toInt()!!) {
                requireView().findViewById<RatingBar>(R.id.ratingBar).setMax(10)
                requireView().findViewById<RatingBar>(R.id.ratingBar).rating =  subsidyLines.starLevel?.toFloat()?:0F
            } else {
                if (!subsidyLines.starLevel.isNullOrEmpty()) {
                    requireView().findViewById<RatingBar>(R.id.ratingBar).rating =  subsidyLines.starLevel?.toFloat()?:0F
                }
                if (!subsidyLines.starTotal.isNullOrEmpty()) {
                    requireView().findViewById<RatingBar>(R.id.ratingBar).setMax(subsidyLines.starTotal?.toInt() ?:5)
                }
            }
        }

        // Uses the same subsidyLimitType test as the withdraw dialog: "1" selects the first label,
        // and every other value, including null, selects the second.
        requireView().findViewById<TextView>(R.id.tvSubsidyType).text = "限额类型："+
                if (subsidyLines.subsidyLimitType?.toString() == "1")  "按交易金额" else  "按手续费金额"

        // The default accrued amount is usedLimit plus usedLimitOut, so "12.5" and "3.25" give
        // "15.75". P0002 overwrites this further down.
        requireView().findViewById<TextView>(R.id.tvAccruedAmt).text = calculateString(subsidyLines.usedLimit?:"0",subsidyLines.usedLimitOut?:"0")

        // Each policySubsidy entry is routed by payType to one fixed table row. Unmatched payTypes
        // are ignored, and a repeated payType overwrites the cells of the earlier entry. A null
        // list leaves the table as laid out.
        subsidyLines.policySubsidy?.forEach { subsidy ->
            when (subsidy.payType) {
                "银行卡贷记卡" -> {
                    // For P0002, the first two columns come from the org and sh ranges. The micro
                    // variant is used when mrchType is "1", and the common variant otherwise,
                    // including when mrchInfo is null. rateShow moves to the RateOut column, and
                    // the Top cells are left unwritten and are hidden later.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvCreditCardOrgCommon).text = if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvCreditCardRate).text = if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvCreditCardRateOut).text = subsidy.rateShow

                    } else {
                        // Every other code fills five columns directly from amtRange, the two
                        // rates and the two caps.
                        requireView().findViewById<TextView>(R.id.tvCreditCardOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvCreditCardRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvCreditCardRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvCreditCardTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvCreditCardTopOut).text = subsidy.topOutShow
                    }
                    // Only P0003 fills the per-row rule cell, which becomes visible through
                    // llSubsidyRule at the end.
                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvCreditCardSubsidyRule).text = subsidy.limitShow
                    }
                }

                "银行卡借记卡" -> {
                    // Same column mapping as the credit card row, written into the debit card
                    // cells.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvDebitCardOrgCommon).text =  if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvDebitCardRate).text =  if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvDebitCardRateOut).text = subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvDebitCardOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvDebitCardRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvDebitCardRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvDebitCardTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvDebitCardTopOut).text = subsidy.topOutShow
                    }

                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvDebitCardSubsidyRule).text = subsidy.limitShow
                    }

                }

                "微信" -> {
                    // Same mapping again, for the WeChat row.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvWeChatOrgCommon).text = if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvWeChatRate).text =  if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvWeChatRateOut).text =  subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvWeChatOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvWeChatRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvWeChatRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvWeChatTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvWeChatTopOut).text = subsidy.topOutShow
                    }

                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvWechatSubsidyRule).text = subsidy.limitShow
                    }

                }

                "支付宝" -> {
                    // Same mapping, for the Alipay row.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvAliOrgCommon).text = if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvAliRate).text = if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvAliRateOut).text = subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvAliOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvAliRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvAliRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvAliTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvAliTopOut).text = subsidy.topOutShow
                    }

                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvAliSubsidyRule).text = subsidy.limitShow
                    }
                }

                "银联二维码>1000" -> {
                    // Same mapping, for the UnionPay QR row keyed by the >1000 payType.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvUnionLargeOrgCommon).text = if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvUnionLargeRate).text = if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvUnionLargeRateOut).text = subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvUnionLargeOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvUnionLargeRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvUnionLargeRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvUnionLargeTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvUnionLargeTopOut).text = subsidy.topOutShow
                    }

                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvUnionLargeSubsidyRule).text = subsidy.limitShow
                    }

                }

                "银联二维码<=1000" -> {
                    // Same mapping, for the UnionPay QR row keyed by the <=1000 payType.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvUnionSmallOrgCommon).text = if(mrchInfo?.mrchType == "1") subsidy.orgMicroRange else subsidy.orgCommonRange
                        requireView().findViewById<TextView>(R.id.tvUnionSmallRate).text = if(mrchInfo?.mrchType == "1") subsidy.shMicroRange else subsidy.shCommonRange
                        requireView().findViewById<TextView>(R.id.tvUnionSmallRateOut).text = subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvUnionSmallOrgCommon).text = subsidy.amtRange
                        requireView().findViewById<TextView>(R.id.tvUnionSmallRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvUnionSmallRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvUnionSmallTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvUnionSmallTopOut).text = subsidy.topOutShow
                    }

                    if (subsidyLines.busiPolicyPtlCode == "P0003") {
                        requireView().findViewById<TextView>(R.id.tvUnionSmallSubsidyRule).text = subsidy.limitShow
                    }
                }
                "D0" -> {
                    // The withdraw row has no range columns. Under P0002 only its rate is written,
                    // and its RateOut cell is blanked later in the P0002 block.
                    if (subsidyLines.busiPolicyPtlCode == "P0002") {
                        requireView().findViewById<TextView>(R.id.tvWithdrawRate).text = subsidy.rateShow
                    } else {
                        requireView().findViewById<TextView>(R.id.tvWithdrawRate).text = subsidy.rateShow
                        requireView().findViewById<TextView>(R.id.tvWithdrawRateOut).text = subsidy.rateOutShow
                        requireView().findViewById<TextView>(R.id.tvWithdrawTop).text = subsidy.topShow
                        requireView().findViewById<TextView>(R.id.tvWithdrawTopOut).text = subsidy.topOutShow
                    }
                }
            }
        }
        // The inner and outer limits each show total, used and remaining, where remaining is total
        // minus used; for example, "100" and "30.5" give "69.50". A missing value becomes "0"
        // before the subtraction, and nullCheck turns an empty result into "0.00".
        requireView().findViewById<TextView>(R.id.tvLimitInTotal).text = nullCheck(subsidyLines.subsidyLimit)
        requireView().findViewById<TextView>(R.id.tvLimitInUsed).text = nullCheck(subsidyLines.usedLimit)
        requireView().findViewById<TextView>(R.id.tvLimitInRest).text = nullCheck(calculateString(subsidyLines.subsidyLimit?:"0",subsidyLines.usedLimit?:"0",false))
        requireView().findViewById<TextView>(R.id.tvLimitOutTotal).text = nullCheck(subsidyLines.subsidyLimitOut)
        requireView().findViewById<TextView>(R.id.tvLimitOutUsed).text = nullCheck(subsidyLines.usedLimitOut)
        requireView().findViewById<TextView>(R.id.tvLimitOutRest).text = nullCheck(calculateString( subsidyLines.subsidyLimitOut?:"0",subsidyLines.usedLimitOut?:"0",false))

        // Per-code adjustments run after the generic fill. P0001 leaves the generic layout
        // unchanged.
        when (subsidyLines.busiPolicyPtlCode) {
            "P0001" -> {

            }
            "P0002" -> {
                // P0002 replaces the generic used-subsidy block with its own, which shows three
                // limit groups: per day from the org fields, per month from subsidyLimit, and the
                // sh group.
                requireView().findViewById<LinearLayout>(R.id.llP2UsedSubsidy).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llUsedSubsidy).visibility = View.GONE
                // Overwrites the generic accrued amount with usedLimit plus shUsedLimit.
                requireView().findViewById<TextView>(R.id.tvAccruedAmt).text = calculateString(subsidyLines.usedLimit?:"0",subsidyLines.shUsedLimit?:"0")

                requireView().findViewById<TextView>(R.id.tvSubsidyLimitDay).text = nullCheck(subsidyLines.orgSubsidyLimitDay)
                requireView().findViewById<TextView>(R.id.tvUsedLimitDay).text = nullCheck(subsidyLines.orgUsedLimitDay)
                requireView().findViewById<TextView>(R.id.tvRestLimitDay).text =nullCheck(calculateString(subsidyLines.orgSubsidyLimitDay?:"0",subsidyLines.orgUsedLimitDay?:"0",false))
                requireView().findViewById<TextView>(R.id.tvSubsidyLimitMonth).text = nullCheck(subsidyLines.subsidyLimit)
                requireView().findViewById<TextView>(R.id.tvUsedLimitMonth).text = nullCheck(subsidyLines.usedLimit)
                requireView().findViewById<TextView>(R.id.tvRestLimitMonth).text =nullCheck(calculateString(subsidyLines.subsidyLimit?:"0",subsidyLines.usedLimit?:"0",false))
                requireView().findViewById<TextView>(R.id.tvSHSubsidyLimit).text = nullCheck(subsidyLines.shSubsidyLimit)
                requireView().findViewById<TextView>(R.id.tvSHUsedLimit).text = nullCheck(subsidyLines.shUsedLimit)
                requireView().findViewById<TextView>(R.id.tvSHRestLimitMonth).text =nullCheck(calculateString(subsidyLines.shSubsidyLimit?:"0",subsidyLines.shUsedLimit?:"0",false))

                // Relabels the first three columns, then hides the fourth and fifth titles
                // together with every row's Top cells, because P0002 fills only three columns.
                requireView().findViewById<TextView>(R.id.tvFirTitle).text = "机构补贴金额区间"
                requireView().findViewById<TextView>(R.id.tvSecondTitle).text = "慧徕店补贴金额区间"
                requireView().findViewById<TextView>(R.id.tvThirdTitle).text = "补贴费率"
                requireView().findViewById<TextView>(R.id.tvFiveTitle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvFourthTitle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvAliTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvAliTopOut).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWeChatTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWeChatTopOut).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvUnionLargeTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvUnionLargeTopOut).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvUnionSmallTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvUnionSmallTopOut).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvCreditCardTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvCreditCardTopOut).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvDebitCardTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvDebitCardTopOut).visibility = View.GONE

                // consume all touches so the withdraw table cannot be scrolled
                requireView().findViewById<HorizontalScrollView>(R.id.hsWithDrawTable).setOnTouchListener { _, _ ->
                    true
                }
                // The third withdraw header cell keeps its place in the layout but shows only
                // spaces. The rate-out cell is cleared, because the D0 branch wrote only the rate
                // for P0002.
                requireView().findViewById<TextView>(R.id.withDrawSecond).text = "补贴费率"
                requireView().findViewById<TextView>(R.id.withDrawThird).text = "                                    "
                requireView().findViewById<TextView>(R.id.tvWithdrawRateOut).text = ""
                requireView().findViewById<TextView>(R.id.withDrawFourth).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWithdrawTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.withDrawFive).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvWithdrawTopOut).visibility = View.GONE
            }
            "P0003" -> {
                // Reveals the rule column that the P0003 branches filled row by row.
                requireView().findViewById<LinearLayout>(R.id.llSubsidyRule).visibility = View.VISIBLE
            }
        }

        // Runs last so it overrides the titles set earlier. It is skipped for P0002, whose layout
        // already comes from its own block. It hides the outer-limit section and every RateOut and
        // TopOut cell, leaving one rate column and one cap column under total-limit titles.
        if (isHLJEmsMerch && subsidyLines.busiPolicyPtlCode != "P0002" ) {
            requireView().findViewById<LinearLayout>(R.id.llSubsidyDataOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSubsidyDataInTitle).text = "总额度"
            requireView().findViewById<TextView>(R.id.tvSecondTitle).text = "总额度补贴费率"
            requireView().findViewById<TextView>(R.id.tvThirdTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWeChatRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAliRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvUnionSmallRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvUnionLargeRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDebitCardRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCreditCardRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFourthTitle).text = "总额度封顶值"
            requireView().findViewById<TextView>(R.id.tvFiveTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWeChatTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAliTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvUnionSmallTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvUnionLargeTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDebitCardTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCreditCardTopOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.withDrawSecond).text = "总额度补贴费率"
            requireView().findViewById<TextView>(R.id.withDrawThird).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWithdrawRateOut).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.withDrawFourth).text = "总额度封顶值"
            requireView().findViewById<TextView>(R.id.withDrawFive).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWithdrawTopOut).visibility = View.GONE
        }
    }



    /**
     * Formats a limit value for display. Null or empty gives "0.00", a value equal to 100000000 as
     * a float shows the no_amt_limit string, and anything else is returned unchanged, so "12.3"
     * stays "12.3" and is not padded. A non-empty input must parse as a float.
     */
    private fun nullCheck(data:String?):String{
        return if (data.isNullOrEmpty() ){
            "0.00"
        }else if(data.toFloat() == 100000000f){
            getString(R.string.no_amt_limit)
        }else{
            data
        }
    }

    /**
     * Turns an eight-character string into slash form split 4/2/2, so "12345678" becomes
     * "1234/56/78". Any other length gives an empty string, and the characters are not checked to
     * be digits.
     */
    private fun addDateSplit(date: String):String{

        if(date.length != 8){
            return ""
        }

        val year = date.substring(0,4)
        val month = date.substring(4,6)
        val day = date.substring(6,8)

        return "$year/$month/$day"

    }

    /**
     * Adds two numeric strings, or subtracts the second from the first when isPlus is false. The
     * arithmetic is done in Float, and the result is formatted to two decimals with
     * DecimalFormat("0.00"), so "10" minus "2.5" gives "7.50". Returns an empty string when either
     * input is empty.
     */
    private fun calculateString(str1: String, str2: String, isPlus:Boolean = true):String{

        if (str1.isEmpty() || str2.isEmpty()) {
            return ""
        }
        val df = DecimalFormat("0.00")

        return  df.format(if (isPlus) str1.toFloat() + str2.toFloat() else str1.toFloat() - str2.toFloat())
    }



}
