/*
 * Settings screen whose rows open the password, phone and service screens, and whose exit button
 * returns to login after a confirmation. For platform code "02" it shows the phone row and queries
 * the agents of the current master user. The service row appears only when that query returns more
 * than one agent, and the list is then kept in resp. Pressing the service row passes resp to
 * ChangeServiceActivity as JSON.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.trans.impl.QueryAgentInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUser
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

import kotlinx.android.synthetic.main.activity_set.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    // Stays empty unless the query returns more than one entry, and is sent unchanged when the
    // service row is tapped.
    var resp: List<AgentListByUser> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    override fun getTitleId(): Int {
        return R.string.comm_set
    }

    override fun initView() {
        if (isStandardPlatFormCode("02")) {
            item_change_phone.visibility = View.VISIBLE
            QueryAgentInterfaceImpl(this)
                .getAgentListByUserId(AgentListByUserReqParam(AppConfig.user?.masterUserId)) {
                    // A null list counts as 0, so 0 or 1 entries hide the row. For example, size 1
                    // keeps it hidden, while size 3 shows it and fills resp.
                    if (it.respDetail?.list?.size ?: 0 <= 1) {
                        item_change_service.visibility = View.GONE
                    } else {
                        resp = it.respDetail?.list ?: mutableListOf()
                        item_change_service.visibility = View.VISIBLE
                    }
                }
        } else {
            item_change_phone.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Every row is ignored when CanClickUtils.isCanClick() returns false.
        if (!CanClickUtils.isCanClick()) return
        when (v.id) {
            R.id.item_change_pwd -> {
                startActivity(Intent(mActivity, ChangePwdActivity::class.java))
            }
            R.id.item_change_phone -> {
                startActivity(Intent(mActivity, ChangePhoneActivity::class.java))
            }
            R.id.item_change_service -> {
                startActivity(
                    Intent(mActivity, ChangeServiceActivity::class.java).apply {
                        putExtra("LOGIN_SERVICE_LIST", Gson().toJson(resp))
                    }
                )
            }
            R.id.btn_exit -> {
                // The user leaves for login only after confirming this dialog; cancelling keeps
                // them on the screen.
                popConfirmAndCancelDialog(message = "确定退出登入?") {
                    NagentApp.instance.goToLogin(this)
                }
            }
        }
    }
}
