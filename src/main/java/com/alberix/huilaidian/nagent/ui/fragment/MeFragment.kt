/*
 * Builds the agent's personal page. It wires menu rows to other screens, and on each resume it
 * reloads the account balance, the user's name and phone, the service-contract status and the
 * settle-card row. The agentAccount response is kept in agentInfo and accountStatus, and the
 * withdraw row reads them when tapped. A tap before that response arrives sees nulls and goes
 * straight to WithDrawActivity. queryContract, startToSign and downloadToView share
 * serviceContractInterface. The contract row's click handler is bound only after a status
 * response, and that response decides whether a tap signs or downloads.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ServiceContractInterface
import com.alberix.huilaidian.nagent.trans.interfaces.SignStatus
import com.alberix.huilaidian.nagent.trans.respbean.AgentAccountRespParam
import com.alberix.huilaidian.nagent.trans.respbean.BelongInvoiceType
import com.alberix.huilaidian.nagent.trans.respbean.TaxSignStatus
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.MySettleCardActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.BalanceListActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.ESignActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.WithDrawActivity

import kotlinx.android.synthetic.main.fragment_me.*

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class MeFragment : BaseFragment() {
    private val accountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)
    private val serviceContractInterface = ServiceContractInterface.create(this)
    /**
     * Latest account detail from agentAccount. It is null until the first response and is read by
     * the withdraw row to decide whether signing comes first.
     */
    private var agentInfo: AgentAccountRespParam? = null
    /**
     * Account status from the same response. A value equal to ACCOUNT_STATUS blocks withdrawing
     * with a toast.
     */
    private var accountStatus: String? = null
    var tvUserName: TextView? = null
    var tvPhoneNo: TextView? = null

    companion object {
        const val ACCOUNT_STATUS = "0"
        /**
         * When the response's dailyStatus equals this value, itemSettle is made visible.
         */
        const val DAILY_STATUS_OPEN = "0"
    }

    override fun initLayout(): Int {
        return R.layout.fragment_me
    }

    /**
     * Binds the click handlers for the settings, customer service, withdraw, balance list and
     * about rows, and sets up the settle-card row once. Values that change are refreshed in
     * onResume.
     */
    override fun initData() {
        val user = AppConfig.user


        itemSet.onClick {
            startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }

        itemCustomerService.onClick {
            NagentHelpActivity.start(requireActivity(), url = Constants.URL_CUSTOMER_SERVICE)
        }

        llWithDrawNav.onClick {
            // Status "0" stops here with a toast. A null status, meaning no response yet, lets the
            // tap through.
            if (accountStatus == ACCOUNT_STATUS) {
                toast("当前账户异常，无法提现！")
                return@onClick
            }
            val rsp = agentInfo
            //税票类型且未签约时先去签约，否则直接提现
            if (rsp != null && rsp.belongInvoiceType == BelongInvoiceType.TAX.code
                && rsp.taxSignStatus == TaxSignStatus.UN_SIGN.code
            ) {
                // Only a tax-invoice agent that has not signed goes to ESignActivity, carrying the
                // nested agentInfo as JSON under AGENT_DATA. Every other case opens
                // WithDrawActivity, including rsp being null.
                startActivity(Intent(requireActivity(), ESignActivity::class.java).apply {
                    putExtra("AGENT_DATA", Gson().toJson(agentInfo?.agentInfo))
                })
            } else {
                startActivity(Intent(requireActivity(), WithDrawActivity::class.java))
            }
        }

        llToBalanceList.onClick {
            startActivity(Intent(requireActivity(), BalanceListActivity::class.java))
        }

        refreshSettleCardItem()
        //关于我们
        itemAboutUs.onClick {
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))
        }
    }

    /**
     * 刷新结算卡  --> 员工账号不显示结算卡
     */
    private fun refreshSettleCardItem() {
        // The "== true" comparison treats a null user as not staff, so the row is shown when no
        // user is stored. This runs from initData and again on every onResume.
        if (AppConfig.user?.isStaff() == true) {
            itemSettleCard.visibility = View.GONE
        } else {
            itemSettleCard.visibility = View.VISIBLE
            itemSettleCard.onClick {
                startActivity(Intent(requireActivity(), MySettleCardActivity::class.java))
            }
        }
    }

    override fun onResume() {
        // The request is sent before super.onResume. Its callback fills the balance, shows
        // itemSettle only for an open dailyStatus, and stores accountStatus and agentInfo for the
        // withdraw row.
        accountWithdrawInterfaceImpl.agentAccount {
            itemSubsidiesNum.text = it.respDetail?.currentBalance
            itemSettle.isVisible =
                it.respDetail?.dailyStatus == DAILY_STATUS_OPEN
            accountStatus = it.respDetail?.accountStatus
            agentInfo = it.respDetail
            agentInfo?.agentInfo = it.respDetail?.agentInfo //代理商信息
        }
        super.onResume()
        val userInfo = AppConfig.user

        // The name and phone views are looked up on every resume, so they show the current
        // AppConfig.user.
        tvUserName = mFragmentView.findViewById(R.id.tv_user_name);
        tvPhoneNo = mFragmentView.findViewById(R.id.tv_phone_no);
        tvUserName?.text = userInfo?.userName
        tvPhoneNo?.text = userInfo?.phoneNo

        queryContract()
        refreshSettleCardItem()
    }

    /**
     * 签约
     * */
    internal fun startToSign() {
        // Queries the contract again for a fresh htmlUrl and opens it in the help web page. A null
        // or empty URL only hides the progress indicator.
        showProgress("")
        serviceContractInterface.queryContract {
            hideProgress()
            val htmlUrl = it.htmlUrl
            if (htmlUrl?.isNotEmpty() == true) {
                NagentHelpActivity.start(requireActivity(), "电子签约", url = htmlUrl)
            }
        }
    }

    /**
     * 下载查看
     * */
    internal fun downloadToView(cntNo: String? = null) {
        // A null or empty contract number returns before any request is made or progress is shown.
        if (cntNo.isNullOrEmpty()) return
        showProgress("")
        serviceContractInterface.downloadContract(cntNo) {
            hideProgress()
            val url = it.downloadUrl
            // Opens the contract viewer with the downloadUrl from the response as given.
            EContractActivity.start(
                requireActivity(),
                url = url,
                title = "电子签约"
            )
        }
    }

    /**
     * 查询签约状态
     * */
    fun queryContract() {
        println("MeFragment.queryContract")

        val user = AppConfig.user ?: User()
        // Staff accounts hide the contract row and make no request. A missing user is replaced by
        // a new User() for this check.
        if (user.isStaff()) {
            itemServiceContract?.isVisible = false
            return
        }
        serviceContractInterface.queryContract { rst ->
            val url = rst.htmlUrl

            itemServiceContract?.isVisible =
                rst.showMeEntry
            //按签约状态设置文字和颜色
            val statusMap = when (rst.signStatus) {
                SignStatus.UN_SIGN -> Pair(R.color.txt_color_contract_sign, "去签约")
                SignStatus.SIGNING -> Pair(R.color.txt_color_contract_signing, "签约中")
                SignStatus.SIGN_FAIL -> Pair(R.color.txt_color_contract_sign_fail, "签约失败")
                SignStatus.SIGNED -> Pair(R.color.txt_color_hint, "已签约")
                else -> null
            }
            statusMap?.let { state ->
                tvServiceContract?.text = state.second
                tvServiceContract?.setTextColor(ContextCompat.getColor(requireContext(), state.first));
            }

            // Example: a SIGNING status updates the label above but returns here. No icon change
            // happens and no new click handler is bound.
            if (rst.signStatus !in listOf(SignStatus.UN_SIGN, SignStatus.SIGN_FAIL, SignStatus.SIGNED)) {
                return@queryContract
            }
            //签约状态
            if (rst.signStatus == SignStatus.SIGNED && !TextUtils.isEmpty(rst.cntNo)) {
                imServiceContract.visibility = View.VISIBLE
            } else {
                imServiceContract.visibility = View.GONE
            }
            itemServiceContract?.onClick {
                // A signed row downloads by cntNo. Otherwise signing starts only if this response
                // had a non-empty htmlUrl, and startToSign then fetches its own URL.
                if (rst.isSigned()) {
                    downloadToView(rst.cntNo)
                } else {
                    if (url?.isNotEmpty() == true) {
                        startToSign()
                    }
                }
            }
        }
    }
}
