/*
 * Shows the detail of one balance record for an account: it reads a record id and a date from the
 * launching intent, asks AccountWithdrawInterfaceImpl for that record, and fills the screen inside
 * the response callback. The callback first styles a progress timeline by the record's status. It
 * then relabels and shows or hides form rows by trade type, and finally sets the header, icon,
 * signed amount and bank text. The NAG_WITHDRAW config flag is read at three points and changes
 * which rows stay visible. The steps run in that order, so later ones overwrite what earlier ones
 * set.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TradeType
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetail
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetailResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.setBDImageSource
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.getDpInt

class BalanceDetailActivity : BaseActivity() {

    /**
     * Holds the trade type of the last loaded record, set inside the response callback; it stays
     * null until a response has arrived.
     */
    private var tradeType: String? = null

    /**
     * Built once when the activity object is created and bound to this activity; every lookup in
     * initView goes through it.
     */
    private val accountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)

    /**
     * Texts are built by string concatenation, such as "¥" plus an amount, so the lint warning
     * about non-localized setText is suppressed for the whole method.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The id and the date both come from intent extras; the date string is sent unchanged
        // unless it is longer than 11 characters.
        val balanceDetailId = intent.getStringExtra("BALANCE_DETAIL_ID")
        var balanceDetailDate = intent.getStringExtra("BALANCE_DETAIL_DATE")
        // A value shaped like yyyy-MM-dd HH:mm:ss has 19 characters, so its first 10 are kept and
        // the two hyphens removed, leaving 8 characters. A value of 11 characters or fewer, such
        // as one already in the 8-character form, passes through as it is.
        if (balanceDetailDate.length > 11) {
            balanceDetailDate = balanceDetailDate.substring(0, 10).replace("-", "") // 格式化为yyyyMMdd
            XLog.d("************* == " + balanceDetailDate)
        }
        // The same date is passed as both of the first two request arguments and the id as the
        // third; all screen updates below happen only once the callback delivers a response.
        accountWithdrawInterfaceImpl.getAccountCapDetail(
            AccountCapDetailRequest(
                balanceDetailDate,
                balanceDetailDate,
                balanceDetailId
            )
        ) { accountCapDetail: AccountCapDetailResp ->
            val respDetail = accountCapDetail.respDetail ?: AccountCapDetail()
            // A null respDetail was replaced by a default AccountCapDetail just above, so the code
            // below runs on that object's default field values instead of stopping.
            tradeType = respDetail.tradeType
            // These generic values are written before the trade-type branches, and some branches
            // overwrite itemBDTitle1 and itemBDTitle2 later, so the final text depends on this
            // order.
            findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setText("¥" + respDetail.accChangeAmount)
            findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setText(respDetail.orderNo)
            findViewById<UIKitFormItemText>(R.id.tvAfterAmount).setText("¥" + respDetail.afterAmount)

            /* 提现状态样式与数据赋值 */
            when (respDetail.status) {
                // A status matching none of the three constants leaves the timeline exactly as the
                // layout defines it.
                STATUS_ING -> {
                    // While the record is in progress there is no result yet, so the result icon
                    // is hidden and the connecting line is 60 dp rather than the 50 dp used for
                    // finished records.
                    findViewById<ImageView>(R.id.imBDResult).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).layoutParams.height = getDpInt(60)
                    findViewById<View>(R.id.vPoint4).visibility = View.GONE
                }

                // A finished record colors the connecting line and swaps the visible timeline
                // points, then shows the update time on the last step.
                STATUS_SUCCESS -> {
                    findViewById<View>(R.id.vLine2).setBackgroundColor(Color.parseColor("#4245F3"))
                    findViewById<ImageView>(R.id.imPoint2).visibility = View.GONE
                    findViewById<View>(R.id.vPoint5).visibility = View.VISIBLE
                    findViewById<View>(R.id.vPoint3).visibility = View.GONE
                    findViewById<View>(R.id.vPoint4).visibility = View.GONE
                    findViewById<View>(R.id.vPoint6).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine2).layoutParams.height = getDpInt(50)
                    findViewById<TextView>(R.id.tvBDTime3).text = respDetail.updateTime
                    findViewById<TextView>(R.id.tvBDTitle3).setTextColor(Color.parseColor("#333333"))
                }

                STATUS_FAIL -> {
                    // Failure differs from success by its fail icon, its own step title, and
                    // showing vPoint4 where success hides it.
                    findViewById<ImageView>(R.id.imBDResult).setImageResource(R.mipmap.ic_op_fail)
                    findViewById<ImageView>(R.id.imPoint2).visibility = View.GONE
                    findViewById<View>(R.id.vPoint5).visibility = View.VISIBLE
                    findViewById<View>(R.id.vPoint3).visibility = View.GONE
                    findViewById<View>(R.id.vPoint4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvBDTitle3).text = "提现失败"
                    findViewById<TextView>(R.id.tvBDTitle3).setTextColor(Color.parseColor("#333333"))
                    // tvBDTime1 is set to createTime again unconditionally after this when, so
                    // this assignment is repeated later.
                    findViewById<TextView>(R.id.tvBDTime1).text = respDetail.createTime
                    findViewById<TextView>(R.id.tvBDTime3).text = respDetail.updateTime
                    findViewById<View>(R.id.vLine2).setBackgroundColor(Color.parseColor("#4245F3"))
                    findViewById<View>(R.id.vLine2).layoutParams.height = getDpInt(50)
                }
            }

            /* 按交易类型设置明细项 */
            when (respDetail.tradeType) {
                // For withdrawals the fee first goes into itemBDTitle2 and the relative block is
                // shown; with NAG_WITHDRAW on, rows 1 and 2 are relabeled and refilled with the
                // fee plus "元" and the WeChat nickname, overwriting the amount and fee set before.
                TradeType.TYPE_WITHDRAW.typeCode -> {
                    // 提现
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setText("¥" + respDetail.fee)
                    // This block is shown here, but with NAG_WITHDRAW on it is hidden again at the
                    // end of the callback, so the flag has the final say.
                    findViewById<RelativeLayout>(R.id.llRelativeTest).visibility = View.VISIBLE
                    if (AppConfig.getBooleanValue("NAG_WITHDRAW", false)) {
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle5).visibility = View.VISIBLE
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle6).visibility = View.VISIBLE
                        findViewById<View>(R.id.lineBottom).visibility = View.VISIBLE
                        findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).visibility =
                            View.VISIBLE
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                            "服务费金额"
                        )
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setLabel(
                            "到账微信"
                        )
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setLabel(
                            "申请时间"
                        )
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setLabel(
                            "到账时间"
                        )
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setText(respDetail.fee + "元")
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setText(respDetail.wxNickName)
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setText(respDetail.createTime)
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setText(respDetail.accChangeDate)
                        findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).setText(respDetail.arrivalMsg)
                    }
                }

                // Income, fee and return branches share one pattern: set the source heading,
                // relabel the rows, hide itemBDTitle2, show rows 4 to 6 and fill 5 and 6 with
                // createTime and accChangeDate.
                TradeType.TYPE_INCOME.typeCode -> {
                    // 分润
                    findViewById<TextView>(R.id.tvSourceTitle).text = "分润来自"
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                        "分润金额(元)"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).visibility = View.GONE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setLabel(
                        "分润下发单号"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle4).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setText(respDetail.createTime)
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setText(respDetail.accChangeDate)
                }

                // Same row pattern as income, but with labels for a fee record and its own time
                // labels on rows 5 and 6.
                TradeType.TYPE_FEE.typeCode -> {
                    // 服务费
                    findViewById<TextView>(R.id.tvSourceTitle).text = "服务费来自"
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle4).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                        "服务费金额"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).visibility = View.GONE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setLabel(
                        "服务费单号"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setLabel("申请时间")
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setLabel(
                        "服务费到账时间"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setText(respDetail.createTime)
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setText(respDetail.accChangeDate)
                }

                // Unlike income and fee, this branch goes on to change its layout when
                // NAG_WITHDRAW is set.
                TradeType.TYPE_RETURN.typeCode -> {
                    // 退还
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                        "返还金额"
                    )
                    findViewById<TextView>(R.id.tvSourceTitle).text = "返还来自"
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle4).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).visibility = View.GONE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setLabel(
                        "余额返还单号"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setLabel("返还时间")
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setLabel("到账时间")
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle5).setText(respDetail.createTime)
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle6).setText(respDetail.accChangeDate)
                    // With the flag on, the amount row and row 4 shown just above are hidden again
                    // and the arrival message row and bottom line are shown instead.
                    if (AppConfig.getBooleanValue("NAG_WITHDRAW", false)) {
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle1).visibility = View.GONE
                        findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).visibility =
                            View.VISIBLE
                        findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).setText(
                            respDetail.arrivalMsg
                        )
                        findViewById<View>(R.id.lineBottom).visibility = View.VISIBLE
                        findViewById<UIKitFormItemText>(R.id.itemBDTitle4).visibility = View.GONE
                    }
                }

                // Policy records hide the bank block and reuse rows 1 and 2 as time rows,
                // replacing the amount and fee written before the branch; the arrival message row
                // is always shown here.
                TradeType.TYPE_POLICY.typeCode -> {
                    findViewById<LinearLayout>(R.id.llBDBankInfo).visibility = View.GONE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                        "下发时间"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setLabel(
                        "到账时间"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setLabel("下发单号")
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setText(respDetail.createTime)
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setText(respDetail.accChangeDate)
                    findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).visibility = View.VISIBLE
                    findViewById<UIKitFormItemText>(R.id.itemWithdrawReason).setText(
                        respDetail.arrivalMsg
                    )
                    findViewById<View>(R.id.lineBottom).visibility = View.VISIBLE
                }

                // Both fee-deduction codes share one layout; row 3 shows the record id under a
                // serial-number label, replacing the order number written before the branch.
                TradeType.TYPE_FEE_DEC.typeCode, TradeType.TYPE_FEE_PAY.typeCode -> {
                    findViewById<LinearLayout>(R.id.llBDBankInfo).visibility = View.GONE
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle1).setLabel(
                        "扣减金额"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setLabel(
                        "扣减时间"
                    )
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setLabel("流水号")
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle3).setText(respDetail.id)
                    findViewById<UIKitFormItemText>(R.id.itemBDTitle2).setText(respDetail.accChangeDate)
                }
            }

            /* 标题 */
            findViewById<TextView>(R.id.tvBDTopTitle).text = when (respDetail.tradeType) {
                // Each listed code maps to its own typeName; withdrawals and any unknown or null
                // type fall to the else title.
                TradeType.TYPE_FEE.typeCode -> TradeType.TYPE_FEE.typeName
                TradeType.TYPE_INCOME.typeCode -> TradeType.TYPE_INCOME.typeName
                TradeType.TYPE_RETURN.typeCode -> TradeType.TYPE_RETURN.typeName
                TradeType.TYPE_POLICY.typeCode -> TradeType.TYPE_POLICY.typeName
                TradeType.TYPE_FEE_DEC.typeCode -> TradeType.TYPE_FEE_DEC.typeName
                TradeType.TYPE_FEE_PAY.typeCode -> TradeType.TYPE_FEE_PAY.typeName
                else -> "余额提现"
            }
            /* 图片 */
            findViewById<ImageView>(R.id.tvBDImage).setImageResource(
                setBDImageSource(respDetail.tradeType)
            )

            /* 文本 */
            findViewById<TextView>(R.id.tvBDTime1).text = respDetail.createTime
            // Only accountPoint equal to "1" gets a plus sign; ACCOUNT_POINT_OUT, any other value,
            // or null all give a minus. For example, an accChangeAmount of 12.50 with point "1"
            // shows "+12.50", and with point "2" it shows "-12.50".
            findViewById<TextView>(R.id.tvBDChangeAmount).text =
                if (respDetail.accountPoint == ACCOUNT_POINT_IN) "+" + respDetail.accChangeAmount else "-" + respDetail.accChangeAmount
            findViewById<TextView>(R.id.tvBDBank).text = respDetail.msg
            // This runs after every branch above, so with the flag on the relative block, the bank
            // block and the top line stay hidden whatever the trade type showed.
            if (AppConfig.getBooleanValue("NAG_WITHDRAW", false)) {
                findViewById<RelativeLayout>(R.id.llRelativeTest).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBDBankInfo).visibility = View.GONE
                findViewById<View>(R.id.lineTop).visibility = View.GONE
            }
        }
    }

    /**
     * Supplies the string resource for this screen's title to BaseActivity.
     */
    override fun getTitleId(): Int {
        return R.string.balance_detail
    }

    /**
     * Every id looked up in initView must exist in this layout; a missing id makes findViewById
     * return null and the following property access throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_balance_detail
    }

    /**
     * These codes are compared as strings against the response's status and accountPoint fields,
     * so a numeric or differently formatted value would match none of them.
     */
    companion object {
        const val STATUS_ING = "0" // 提现处理中

        const val STATUS_SUCCESS = "1" // 提现成功

        const val STATUS_FAIL = "2" // 提现失败

        /**
         * Only ACCOUNT_POINT_IN is checked when the sign is chosen; any other value gets the minus
         * sign.
         */
        const val ACCOUNT_POINT_IN = "1" // 收入

        const val ACCOUNT_POINT_OUT = "2" // 支出
    }
}
