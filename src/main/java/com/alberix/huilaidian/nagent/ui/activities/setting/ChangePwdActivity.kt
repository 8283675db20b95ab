/*
 * Collects the old, new and repeated new login passwords, checks them locally, and sends signed
 * values through ChangePwdPresenter; on success the app goes back to login. An optional error text
 * from the launching intent is shown above the form. Three eye toggles switch each field between
 * plain and masked text. The focus listener gives quicker per-field feedback on the new passwords
 * while the user types.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_change_pw.*

/**
 * 修改登陆密码
 */
class ChangePwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * 是否符合规则
     */
    var isNewPwd: Boolean = false
    // These flags are written by focusChangeListener when a new-password field loses focus. Each
    // is true only if the trimmed text passes isLetterDigit and has at least 6 characters.
    var isSureNewPwd: Boolean = false

    override fun getTitleId() = R.string.comm_change_pwd
    override fun getLayoutId() = R.layout.activity_change_pw

    var presenter: ChangePwdPresenter? = null

    override fun initView() {
        // The presenter is created here, and changePwd reaches it with a safe call, so a click
        // before initView does nothing.
        presenter = ChangePwdPresenter(this)

        val error = intent.getStringExtra(KEY_ERROR)
        // isNullOrEmpty covers both a missing extra and an empty one, so tv_error keeps its layout
        // visibility in either case.
        if (!error.isNullOrEmpty()) {
            tv_error.visibility = View.VISIBLE
            tv_error.text = error
        }

        tb_eye.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                set_input_new_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                set_input_new_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()

            }
        }
        // These safe calls skip the listener when the layout has no such toggle; tb_eye is used
        // directly and must exist.
        tb_eye_old?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_input_old_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_input_old_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        tb_eye_sure?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_input_new_login_pd_sure.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_input_new_login_pd_sure.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onClick(v: View) {
        // Every click first passes through CanClickUtils, and a false result drops the tap before
        // any id is checked.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v.id) {
            R.id.btn_submit -> {
                changePwd()
            }
        }
    }

    private fun changePwd() {
        val retBean = getRetBean()
        retBean?.let {
            // Only the success callback navigates, handing this activity to goToLogin; when
            // getRetBean returns null, no request is made.
            presenter?.changePwd(retBean) {
                NagentApp.getInstance().goToLogin(this@ChangePwdActivity)
            }
        }

    }


    // The checks run in order and the first failure toasts and returns null: empty old, empty new,
    // empty repeat, new equal to old, new differing from the repeat, then the rule check. For
    // example, old "abc" and new "abc" stop at the equality check even if the repeat differs.
    private fun getRetBean(): ReqContentBean? {
        val oldPwd = et_input_old_login_pd.text.toString()
        val pwd = set_input_new_login_pd.text.toString()
        val sureNewPwd = et_input_new_login_pd_sure.text.toString()
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.toast(R.string.comm_please_input_old_login_pd)
            return null
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.toast(R.string.comm_please_input_login_pd)
            return null
        }
        if (StringUtils.isEmpty(sureNewPwd)) {
            ToastUtils.toast(R.string.comm_please_input_new_login_pd_again)
            return null
        }
        if (pwd == oldPwd) {
            ToastUtils.toast(R.string.comm_input_pwd_not_different_of_old_pwd)
            return null
        }
        if (pwd != sureNewPwd) {
            ToastUtils.toast(R.string.comm_input_pwd_different)
            return null
        }
        // With no phone number known, the phone check is skipped, because contains("") is
        // always true and would otherwise reject every password.
        if (!PwdCheckUtil.isContain3(pwd) || AppConfig.phoneNo?.let { it.isNotEmpty() && pwd.contains(it) } == true) {
            showPwdErrorTipDialog(this)
            return null
        }
        val retBean = ReqContentBean()
        // Both passwords get the same phone-number prefix before signing, and only the signed
        // forms go into the request bean.
        retBean.oldPasswd = SignUtil.getPWDSign(AppConfig.phoneNo + oldPwd)
        retBean.newPasswd = SignUtil.getPWDSign(AppConfig.phoneNo + pwd)
        return retBean
    }

    // This acts only when focus leaves a field. For example, "abc12" is 5 characters after
    // trimming, so it shows the tip and sets the flag false.
    var focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        when (v?.id) {
            R.id.set_input_new_login_pd -> {
                if (!hasFocus) {
                    val password = set_input_new_login_pd.text.toString().trim()
                    if (!PwdCheckUtil.isLetterDigit(password) || password.length < 6) {
                        new_login_pd_tip.visibility = View.VISIBLE
                        isNewPwd = false
                    } else {
                        isNewPwd = true
                        new_login_pd_tip.visibility = View.GONE
                    }
                }
            }

            R.id.et_input_new_login_pd_sure -> {
                if (!hasFocus) {
                    val password = et_input_new_login_pd_sure.text.toString().trim()
                    if (!PwdCheckUtil.isLetterDigit(password) || password.length < 6) {
                        sure_login_pd_tip.visibility = View.VISIBLE
                        isSureNewPwd = false
                    } else {
                        isSureNewPwd = true
                        sure_login_pd_tip.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This same key is written by start and read in initView.
         */
        private const val KEY_ERROR = "error"
        fun start(activity: Activity, error: String?) {
            val intent = Intent(activity, ChangePwdActivity::class.java)
            intent.putExtra(KEY_ERROR, error)
            activity.startActivity(intent)
        }
    }


    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen comes back to the foreground, so the old-password
        // field takes focus and the keyboard reopens every time.
        et_input_old_login_pd.isFocusableInTouchMode = true
        et_input_old_login_pd.isFocusable = true
        et_input_old_login_pd.requestFocus()
        showSoftKeyboard(et_input_old_login_pd)
    }


}
