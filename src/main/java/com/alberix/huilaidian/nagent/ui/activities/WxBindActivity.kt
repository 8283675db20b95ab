/*
 * Shows whether a WeChat account is bound and lets the user bind or unbind it. queryStatus fetches
 * the current state, redraws the button, icon and name, and stores the result in bound and
 * boundName. The click handler reads bound to choose between unbinding and binding. Unbinding asks
 * for confirmation, sends the unbind request, and re-queries once the success dialog is closed.
 * Binding needs WeChat installed, then shows a dialog whose onStarListener sets resumeFromStar so
 * that onResume re-queries once.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.WechatBindInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindReqParam
import com.alberix.huilaidian.nagent.trans.respbean.WechatType
import com.alberix.huilaidian.nagent.ui.widget.dialog.AskWxPubDialogFragment
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_wechat_bind.*
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast

class WxBindActivity : BaseActivity() {

    /**
     * Becomes true only when the last query found a non-empty openid; until the first callback
     * runs, a tap takes the bind branch.
     */
    private var bound = false
    /**
     * One-shot flag: the dialog listener sets it and onResume consumes it.
     */
    private var resumeFromStar = false
    private var boundName = ""
    val wechatBindInterfaceImpl = WechatBindInterfaceImpl(this)
    override fun initView() {
        queryStatus()
        tvWxBindStatus.onClick {
            if (bound) {//解绑
                val dialog = AlertDialogFragment()
                dialog.setTitle("确定与${boundName}进行解绑吗？\u000A解绑之后您将无法提现至微信零钱")
                dialog.setPositiveButton("确定") { dlg, _ ->
                    dlg.dismiss()
                    wechatBindInterfaceImpl.requestWechatBind(WechatBindReqParam(WechatType.UN_BIND.code)) {
                        val alertDialogFragment = AlertDialogFragment()
                        alertDialogFragment.setTitle("解绑成功")
                        alertDialogFragment.setPositiveButton("关闭") { dlg2, _ ->
                            dlg2.dismiss()
                            // The status is re-queried only after the user closes the success
                            // dialog, not as soon as the request returns.
                            queryStatus()
                        }
                        alertDialogFragment.show(supportFragmentManager, "dialog")
                    }
                }
                dialog.setNegativeButton("取消") { dlg, _ ->
                    dlg.dismiss()
                }
                dialog.show(supportFragmentManager, "dialog")
            } else {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry; any exception is swallowed and also leaves null, so both
                // cases end in the install toast.
                var intent: Intent? = null
                try {
                    intent = applicationContext
                            .packageManager.getLaunchIntentForPackage("com.tencent.mm")
                } catch (e: Exception) {
                }
                if (intent == null) {
                    toast("请先安装微信")
                    return@onClick
                }
                val askWxPub = AskWxPubDialogFragment()
                // re-query the bind status once the user comes back from WeChat
                askWxPub.onStarListener = {
                    resumeFromStar = true
                }
                askWxPub.show(supportFragmentManager, "")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeFromStar){
            queryStatus()
        }
        // Cleared on every resume, so a later resume without the listener firing does not query
        // again.
        resumeFromStar= false
    }

    private fun queryStatus(){
        wechatBindInterfaceImpl.queryWechatBind{
            // An absent detail, a null openid or an empty openid all count as unbound.
            if (it.respDetail?.openid?.isNotEmpty() == true) {//已绑定
                bound = true
                // A missing nickname becomes an empty string, which also fills the unbind
                // confirmation title.
                boundName = it.respDetail?.wxNickName?:""
                //解除绑定
                tvWxBindStatus.text = "解除绑定"
                tvWxBindStatus.setBackgroundResource(R.drawable.radius12_btn)
                imWxBind.setImageResource(R.mipmap.icon_wechat_green)
                tvWxBindTitle.visibility = View.VISIBLE
                tvBindWxName.text = boundName
            } else {
                bound = false
                //绑定微信
                tvWxBindStatus.text = "绑定微信"
                tvWxBindStatus.setBackgroundResource(R.drawable.radius12_btn_green)
                // This branch does not reset the icon, so after an unbind it keeps the green image
                // set earlier.
                tvWxBindTitle.visibility = View.GONE
                tvBindWxName.text = "未绑定"
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_wechat_bind

    override fun getTitleId() = R.string.wx_bind
}
