/*
 * Drives the forgot-password screen, where a presenter asks this screen for request beans through
 * getVerifyCodeReq and getForgetReq. Each of these checks the phone, code and password fields. On
 * the first bad field it shows a message and returns null; otherwise it records transType and
 * returns a filled bean. Asking for a code also starts a 60-second Chronometer countdown that
 * blocks new requests until it ends or the request fails. The commit button stays disabled until
 * all three trimmed fields are non-empty, and onSuccess and onFail choose their feedback from the
 * transaction type.
 */
package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Chronometer
import android.widget.ToggleButton

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.setting.showPwdErrorTipDialog
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import net.welvenia.android.uikit.button.UIKitCommonButton

class ForgetPassWordActivity : BaseActivity(), ForgetPWdView, View.OnClickListener {

    /**
     * Created in initView, and onClick depends on it, so initView must run before any click is
     * handled.
     */
    private lateinit var presenter: ForgetPwdPresenter

    override fun getTitleId(): Int {
        return R.string.comm_forget_pd
    }

    /**
     * Checks run in the order phone, code, password, and only the first failure shows its message.
     * A null return tells the presenter not to send anything.
     */
    override fun getForgetReq(): ReqContentBean? {

        val phoneNo = findViewById<ETextWithDelete>(R.id.et_input_phone_no).text.toString()
        val verifyCode = findViewById<ETextWithDelete>(R.id.et_input_verify_no).text.toString()
        val newPd = findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).text.toString()

        if (!checkPhone(phoneNo)) {
            return null
        }
        if (!checkVerifyCode(verifyCode)) {
            return null
        }
        if (!checkPassword(newPd, phoneNo)) {
            return null
        }

        // Set before returning so that a later onFail titles the failure as a password-change
        // failure.
        transType = TransType.FORGET_PASSWORD
        val reqContentBean = ReqContentBean()
        reqContentBean.phoneNo = phoneNo
        // The password is not sent as typed: SignUtil.getPWDSign receives the phone number with
        // the new password appended.
        reqContentBean.newPasswd = SignUtil.getPWDSign(phoneNo + newPd)
        reqContentBean.verifyCode = verifyCode
        return reqContentBean
    }

    /**
     * Only checks for emptiness after trimming, so a phone field holding only spaces keeps the
     * button disabled. Format checks are left for commit time.
     */
    private fun changeCommitButtonStatus() {
        val phoneNo = findViewById<ETextWithDelete>(R.id.et_input_phone_no).text.toString().trim()
        val newPd = findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).text.toString().trim()
        val verifyCode = findViewById<ETextWithDelete>(R.id.et_input_verify_no).text.toString().trim()
        val btn = findViewById<UIKitCommonButton>(R.id.btn_commit)
        btn.isEnabled = !StringUtils.isEmpty(phoneNo) && !StringUtils.isEmpty(newPd) && !StringUtils.isEmpty(verifyCode)
    }

    /**
     * An empty password gets a toast. Otherwise it is accepted only if PwdCheckUtil.isContain3
     * passes and it does not contain the phone number as a substring, and any other case shows the
     * error dialog.
     */
    private fun checkPassword(password: String, phone: String): Boolean {
        return if (StringUtils.isEmpty(password)) {
            ToastUtils.toast(R.string.new_pwd_must_not_null)
            false
        } else if (PwdCheckUtil.isContain3(password) && !password.contains(phone)) {
            true
        } else {
            showPwdErrorTipDialog(this)
            false
        }

    }

    /**
     * Empty and badly formatted numbers get different toasts, and both return false.
     */
    private fun checkPhone(phone: String): Boolean {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.toast(R.string.phone_number_must_not_null)
            return false
        } else if (!PhoneUtils.isMobileNO(phone)) {
            ToastUtils.toast(R.string.phone_number_format_error)
            return false
        }
        return true
    }

    private fun checkVerifyCode(verifyCode: String): Boolean {
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.toast(R.string.verify_code_must_not_null)
            return false
        }
        return true
    }

    /**
     * With a valid phone, this marks the transaction, builds an SMS request of type "01" and
     * starts the countdown before anything is sent. An invalid phone returns null and starts no
     * countdown.
     */
    override fun getVerifyCodeReq(): SendMessReqBean? {
        val phone = findViewById<ETextWithDelete>(R.id.et_input_phone_no).text.toString().trim()
        return if (checkPhone(phone)) {
            transType = TransType.GET_VERIFY_CODE
            val reqBean = SendMessReqBean()
            reqBean.phoneNo = phone
            reqBean.smsType = "01"
            startTimeDown(60)
            return reqBean
        } else {
            null
        }
    }

    /**
     * Moves base into the future by the given number of seconds, so 60 gives now + 60000 ms and
     * the tick listener sees a negative elapsed time. The view stays unclickable while this runs.
     */
    private fun startTimeDown(time: Int) {
        findViewById<Chronometer>(R.id.tv_get_verify_no).base = SystemClock.elapsedRealtime() + time * 1000
        findViewById<Chronometer>(R.id.tv_get_verify_no).setBackgroundResource(R.drawable.shape_btn_gray_normal_radius4)
        findViewById<Chronometer>(R.id.tv_get_verify_no).start()
        findViewById<Chronometer>(R.id.tv_get_verify_no).isClickable = false
    }

    /**
     * Restores the re-request label, the active background and clickability. It runs when the
     * countdown ends and when a code request fails.
     */
    private fun stopTimeDown() {
        findViewById<Chronometer>(R.id.tv_get_verify_no).text = resources.getText(R.string.renew_get_verify_no)
        findViewById<Chronometer>(R.id.tv_get_verify_no).setBackgroundResource(R.drawable.shape_blue_rectangle_gradient_transparent20_radiu4)
        findViewById<Chronometer>(R.id.tv_get_verify_no).stop()
        findViewById<Chronometer>(R.id.tv_get_verify_no).isClickable = true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pw
    }

    override fun initView() {
        findViewById<Chronometer>(R.id.tv_get_verify_no).setOnClickListener(this)
        findViewById<UIKitCommonButton>(R.id.btn_commit).setOnClickListener(this)

        // Any focus change or text edit in the three fields re-runs the commit-button check.
        val mOnFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            changeCommitButtonStatus()
        }
        findViewById<ETextWithDelete>(R.id.et_input_phone_no).onFocusChangeListener = mOnFocusChangeListener
        findViewById<ETextWithDelete>(R.id.et_input_verify_no).onFocusChangeListener = mOnFocusChangeListener
        findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).onFocusChangeListener = mOnFocusChangeListener

        val mTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeCommitButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        findViewById<ETextWithDelete>(R.id.et_input_phone_no).addTextChangedListener(mTextWatcher)
        findViewById<ETextWithDelete>(R.id.et_input_verify_no).addTextChangedListener(mTextWatcher)
        findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).addTextChangedListener(mTextWatcher)

        // When checked, the new password shows as plain text; when unchecked, it is masked.
        findViewById<ToggleButton>(R.id.tb_eye).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<ETextWithDelete>(R.id.set_input_new_login_pd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        presenter = ForgetPwdPresenter(this)
        findViewById<Chronometer>(R.id.tv_get_verify_no).text = resources.getText(R.string.comm_get_verify_no)
        findViewById<Chronometer>(R.id.tv_get_verify_no).onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
            // base lies in the future while counting down, so this is negative until the time is up
            val elapsed = SystemClock.elapsedRealtime() - chronometer.base
            // For example, 15 s after the start elapsed is -45000 ms, so 45 is shown. At -500 ms,
            // integer division gives 0. Once elapsed turns positive, the countdown stops and the
            // label resets.
            val hasPassedTime = (elapsed / 1000).unaryMinus()
            if (hasPassedTime >= 0) {
                findViewById<Chronometer>(R.id.tv_get_verify_no).text = getString(R.string.comm_send_succ, hasPassedTime.toString())
            }
            if (elapsed > 0) {
                stopTimeDown()
            }
        }

    }

    override fun onClick(v: View) {
        // Every click is ignored while CanClickUtils.isCanClick() returns false.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v.id) {
            R.id.btn_commit -> {
                hideSoftKeyboard(v)
                presenter.forgetPwd()
            }
            R.id.tv_get_verify_no -> {
                presenter.getVerfCode()
            }
        }
    }

    /**
     * A failed code request also ends the countdown so the user can ask again. The title follows
     * the last transType set, and code and reason are joined with no separator.
     */
    override fun onFail(code: String?, reason: String?) {
        val title = if (transType == TransType.GET_VERIFY_CODE) {
            stopTimeDown()
            "验证码获取失败"
        } else {
            if (transType == TransType.FORGET_PASSWORD) "密码修改失败" else "温馨提示"
        }
        ResultActivity.start(this, false, title, code + reason)
    }

    /**
     * Runs each time the screen becomes visible, so the phone field regains focus and the keyboard
     * reopens after returning.
     */
    override fun onStart() {
        super.onStart()
        findViewById<ETextWithDelete>(R.id.et_input_phone_no).isFocusableInTouchMode = true
        findViewById<ETextWithDelete>(R.id.et_input_phone_no).isFocusable = true
        findViewById<ETextWithDelete>(R.id.et_input_phone_no).requestFocus()
        showSoftKeyboard(findViewById<ETextWithDelete>(R.id.et_input_phone_no))
    }

    /**
     * A password change toasts and closes the screen. A sent code only toasts and leaves the
     * countdown running. Other types do nothing.
     */
    override fun onSuccess(transType: Int?) {
        when (transType) {
            TransType.FORGET_PASSWORD -> {
                ToastUtils.toast(R.string.comm_update_success)
                finish()
            }
            TransType.GET_VERIFY_CODE -> ToastUtils.toast(R.string.comm_send_success)
        }
    }
}
