/*
 * Builds the account ("me") page: user name, agency name, available balance, WeChat binding state,
 * and menu rows that open other screens. onViewCreated fills the labels from AppConfig.getUser()
 * and attaches every click handler once. onResume asks WechatBindInterfaceImpl for the balance and
 * the binding state each time the page comes back. The balance callback also stores accountStatus,
 * and the withdraw button reads it later.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isEMSPlatFormCode
import com.alberix.huilaidian.nagent.trans.impl.WechatBindInterfaceImpl
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.WxBindActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.BalanceListActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.EmsWithDrawActivity

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.form.UIKitFormItemText

class MeChinapostFragment : BaseFragment(), View.OnClickListener {
    override fun onClick(v: View?) {

    }


    /**
     * Stays null until the first balance callback arrives; while null, the withdraw check below
     * lets the user through.
     */
    private var accountStatus: String? = null
    //微信
    private val wechatBindInterfaceImpl = WechatBindInterfaceImpl(this)

    override fun onResume() {
        // Runs on every resume, so returning from the bind or withdraw screens shows fresh values
        // without extra wiring.
        wechatBindInterfaceImpl.getUserBalance {
            requireView().findViewById<TextView>(R.id.tvMeAmount).text = it.respDetail?.availableBalance
            accountStatus = it.respDetail?.accountStatus
        }
        wechatBindInterfaceImpl.queryWechatBind {
            // A null respDetail and an empty openid both count as unbound, giving the grey icon
            // and 未绑定; any non-empty openid gives the green icon and 已绑定.
            if (it.respDetail?.openid.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.imMeWechat)
                        .setImageResource(R.mipmap.icon_wechat_grey)
                requireView().findViewById<TextView>(R.id.tvMeWechatStatus).text = "未绑定"

            }
            else {
                requireView().findViewById<ImageView>(R.id.imMeWechat)
                        .setImageResource(R.mipmap.icon_wechat_green)
                requireView().findViewById<TextView>(R.id.tvMeWechatStatus).text = "已绑定"

            }
        }
        super.onResume()
    }


    override fun initLayout(): Int {
        return R.layout.fragment_me_chinapost
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to an empty string when no user is stored.
        requireView().findViewById<TextView>(R.id.tvUserNo).text = AppConfig.getUser()?.userName ?: ""
        // Only agentMode "1" shows userName; "2", any other value and a missing user all show
        // orgFullName, or an empty string if that is null.
        when (AppConfig.getUser()?.agentMode) {
            "1" -> requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.getUser()?.userName ?: ""
            "2" -> requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.getUser()?.orgFullName ?: ""
            else -> requireView().findViewById<TextView>(R.id.tvAgency).text = AppConfig.getUser()?.orgFullName ?: ""
        }

        // Only ever switches the help row to visible, so for other platform codes it keeps the
        // visibility set by the layout, while its click handler is still attached.
        if (isEMSPlatFormCode("02")) {//平台代码为 02 时显示帮助中心
            requireView().findViewById<UIKitFormItemText>(R.id.itemHelps).visibility = View.VISIBLE
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemHelps).onClick {
            startActivity(Intent(requireContext(), NagentHelpActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemAboutUs).onClick {
            startActivity(Intent(requireContext(), AboutUsActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemSet).onClick {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemCustomerService).onClick {
            // Reuses the help screen, passing it the customer-service URL instead of opening a
            // separate screen.
            NagentHelpActivity.start(requireActivity(), url = Constants.URL_CUSTOMER_SERVICE)
        }
        requireView().findViewById<LinearLayout>(R.id.llMeWechat).onClick {
            startActivity(Intent(requireContext(), WxBindActivity::class.java))
        }
        //交易明细
        requireView().findViewById<LinearLayout>(R.id.btnMeToAmount).onClick {
            // The flag is written before the list screen starts, so that screen can read it when
            // it opens.
            AppConfig.setBooleanValue("NAG_WITHDRAW", true)
            startActivity(Intent(requireContext(), BalanceListActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.btnMeWithdraw).onClick {
            // Only the exact string "0" blocks withdrawal with a toast; null or any other status
            // opens the withdraw screen.
            if (accountStatus == "0") {
                toast("当前账户状态异常")
            } else {
                startActivity(Intent(requireContext(), EmsWithDrawActivity::class.java))
            }
        }
    }
}
