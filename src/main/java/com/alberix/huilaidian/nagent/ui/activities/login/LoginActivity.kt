/*
 * Logs in with phone and password, then picks the next screen. The phone is saved and the login
 * flag cleared before the request. The presenter either calls onNext with the user or asks for a
 * password change. After login, the user's service providers are queried: more than one opens the
 * chooser with the list as JSON; otherwise the login flag is set and the main screen opens. The
 * activity finishes once that query answers, in either branch.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import android.content.Intent

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.QueryAgentInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.forgetpwd.ForgetPassWordActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePwdActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangeServiceActivity
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录：手机号与密码；须改密码时转修改密码，有多个服务商时先选服务商
 */
class LoginActivity : BaseActivity() {

    private val presenter by lazy { LoginPresenter(this) }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        // Prefills the last phone number saved by login().
        et_phone.setText(AppConfig.phoneNo)
        btn_login.onClick { login() }
        tv_forget_pwd.onClick { startActivity(Intent(mActivity, ForgetPassWordActivity::class.java)) }
    }

    private fun login() {
        val phone = et_phone.text.toString().trim()
        val pwd = et_password.text.toString()
        // Only the phone is trimmed; the password is used exactly as typed.
        if (phone.isEmpty()) {
            ToastUtils.toast(R.string.phone_number_must_not_null)
            return
        }
        if (pwd.isEmpty()) {
            ToastUtils.toast(R.string.comm_please_input_login_pd)
            return
        }
        // Saved before the request, so the number is remembered even if login fails.
        AppConfig.phoneNo = phone
        // Cleared first, so no earlier logged-in flag survives a pending or failed login.
        AppConfig.setBooleanValue(Constants.KEY_IS_LOGIN, false)
        presenter.login(ReqContentBean().apply {
            phoneNo = phone
            // Signs phone and password joined together, so phone 123 with password abc signs
            // "123abc"; the plain password isn't put in this request.
            passwd = SignUtil.getPWDSign(phone + pwd)
        }, onNext = { user -> selectService(user) }, gotoChangePwd = { _, msg ->
            ChangePwdActivity.start(this, msg)
        })
    }

    /**
     * 用户有多个服务商时先选服务商，否则直接进入首页
     */
    private fun selectService(user: User) {
        QueryAgentInterfaceImpl(this).getAgentListByUserId(AgentListByUserReqParam(user.masterUserId)) {
            val list = it.respDetail?.list ?: emptyList()
            // With one provider or none, the chooser is skipped; on the chooser path this method
            // leaves the login flag false.
            if (list.size > 1) {
                startActivity(Intent(mActivity, ChangeServiceActivity::class.java).apply {
                    putExtra("LOGIN_SERVICE_LIST", Gson().toJson(list))
                })
            } else {
                AppConfig.setBooleanValue(Constants.KEY_IS_LOGIN, true)
                NagentApp.instance.goToMain(this)
            }
            // Runs after either branch, once the provider query has answered.
            finish()
        }
    }
}
