/*
 * Runs a phone-number change screen that collects the old and new numbers, an ID card number, a
 * new login password and an SMS code, and builds the request beans that ChangePhonePresenter asks
 * for through the ChangePhoneView methods. The isOldPhone, isPhone and isPwd flags, along with the
 * tip views, are updated by the focus listener and again by getChangePhoneReq. Asking for a code
 * starts a 60-second Timer. Its background tasks post messages to the handler, which updates the
 * code button's text, background and clickability. Clicks go to the presenter only when
 * CanClickUtils allows them.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.PwdCheckUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_change_phone.*

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class ChangePhoneActivity : BaseActivity(), ChangePhoneView {
    var presenter: ChangePhonePresenter? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * Timer threads post here instead of touching views directly. DOPRINT and DORESULT are
     * accepted but do nothing.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DOPRINT, DORESULT -> {
                }
                SHOW_MESSAGE -> {
                    tv_get_verify_no.setBackgroundResource(R.drawable.shape_btn_gray_normal_radius4)
                    tv_get_verify_no.text = getString(R.string.comm_send_succ, msg.obj as String)
                    tv_get_verify_no.isClickable = false
                }
                FINISH -> {
                    tv_get_verify_no.setBackgroundResource(R.drawable.shape_blue_rectangle_gradient_transparent20_radiu4)
                    tv_get_verify_no.setText(R.string.comm_get_verify_no)
                    tv_get_verify_no.isClickable = true
                }
                TIMECANCEL -> {
                    timeCancel()
                }
            }
        }
    }

    var timer: Timer? = null

    /**
     * Both countdown tasks share this one Timer, so a single cancel stops the ticks and the finish
     * task together. Clearing the field lets a later timeDown start a fresh Timer. The finish task
     * calls this from the timer thread.
     */
    private fun timeCancel() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * The end time is fixed once, and every tick measures the time left against the wall clock, so
     * a late tick does not drift. For time 60, a tick 1500 ms after the start gives msec 58500,
     * sec 58, and posts "58". Only sec % 60 is sent to the handler.
     */
    private fun timeDown(time: Int) {
        @Suppress("NAME_SHADOWING")
        val time = (time * 1000).toLong()
        val end = System.currentTimeMillis() + time
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                val msec = end - System.currentTimeMillis()
                val sec = msec / 1000
                val min = sec / 60
                val hour = min / 60
                val minute = min % 60
                val second = sec % 60
                handler.obtainMessage(SHOW_MESSAGE, second.toString()).sendToTarget()
            }
        }, 0L, 1000L)
        // This task fires once at the end time. It posts FINISH to make the button clickable
        // again, then cancels the Timer so the one-second ticks stop. A Timer runs its tasks on
        // one thread, so this task never overlaps a tick.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.obtainMessage(FINISH).sendToTarget()
                timeCancel()
            }
        }, Date(end))
    }

    /**
     * Each check shows a toast or dialog and returns null at the first failure. The checks run in
     * this order: both numbers present, both formats valid, the password rule, the ID number, then
     * the password and the code being non-empty.
     */
    override fun getChangePhoneReq(): ChangePhoneReqBean? {
        val phoneNo = et_input_phone_no.text.toString()
        val newNEdit = findViewById<ETextWithDelete>(R.id.et_input_new_phone_no)
        val newPhoneNo = newNEdit.text.toString()
        val verifEdit = findViewById<ETextWithDelete>(R.id.et_input_verify_no)
        val verifNo = verifEdit.text.toString()
        val idEdit = findViewById<ETextWithDelete>(R.id.et_input_id)
        val idNo = idEdit.text.toString()
        val newLoginEdit = findViewById<ETextWithDelete>(R.id.input_new_login_pd)
        val pwd = newLoginEdit.text.toString()
        if (StringUtils.isEmpty(phoneNo) || StringUtils.isEmpty(newPhoneNo)) {
            ToastUtils.toast(R.string.comm_please_input_phone)
            return null
        }
        // These checks set the flags from the current text, so a number edited without leaving
        // the field is still checked.
        isOldPhone = PhoneUtils.isMobileNO(phoneNo)
        if (isOldPhone) {
            tv_phone_no_tip!!.visibility = View.GONE
        }
        isPhone = PhoneUtils.isMobileNO(newPhoneNo)
        if (isPhone) {
            tv_phone_no_tip2.visibility = View.GONE
        }
        // 检查密码
        if (PwdCheckUtil.isContain3(pwd) && !pwd.contains(AppConfig.getPhoneNo() ?: "")) {

            isPwd = true
            txt_new_login_pd_tip.visibility = View.GONE


        } else {
            showPwdErrorTipDialog(this)
            isPwd = false
            return null
        }
        // All three flags must be true, and they have been set by this call.
        if (!(isPhone && isOldPhone && isPwd)) {
            ToastUtils.toast(R.string.comm_input_msg_error)
            return null
        }
        if (StringUtils.isEmpty(idNo)) {
            ToastUtils.toast(R.string.comm_please_input_id)
            return null
        } else if (!IdCardUtil.isValidatedAllIdcard(idNo)) {
            ToastUtils.toast("身份证信息有误")
            return null
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.toast(R.string.comm_please_input_login_pd)
            return null
        }
        if (StringUtils.isEmpty(verifNo)) {
            ToastUtils.toast(R.string.comm_please_input_verify_code)
            return null
        }
        // Records which transaction this request is for before the bean is returned.
        transType = TransType.CHANGE_PHONE
        val req = ChangePhoneReqBean()
        req.oldPhoneNo = phoneNo
        req.newPhoneNo = newPhoneNo
        // The ID number is sent only in its getChiperText form. The password is signed together
        // with the new number in front, so the same password gives a different value for each new
        // number.
        req.idCardNo = SignUtil.getChiperText(idNo)
        req.verifyCode = verifNo
        req.newPasswd = SignUtil.getPWDSign(newPhoneNo + pwd)
        // Every request carries this fixed reason text.
        req.modifyReason = "手机丢了"
        return req
    }

    /**
     * The countdown starts here, before the request is even sent, so the button is locked for 60
     * seconds whatever the send returns. Only emptiness is checked here, not the number's format.
     */
    override fun getVerifCodetReq(): SendMessReqBean? {
        val newPhone = et_input_new_phone_no.text.toString()
        if (StringUtils.isEmpty(newPhone)) {
            ToastUtils.toast(R.string.comm_please_input_phone)
            return null
        }
        transType = TransType.GET_VERIFY_CODE
        timeDown(60)
        val req = SendMessReqBean()
        req.phoneNo = newPhone
        req.smsType = "04"
        return req
    }

    /**
     * The focus listener and getChangePhoneReq both write these flags. Only getChangePhoneReq
     * reads them as a group.
     */
    var isOldPhone: Boolean = false //旧手机
    var isPhone: Boolean = false//新手机
    var isPwd = false  //新密码
    /**
     * Attaches the shared focus listener to both number fields and the password field, and creates
     * the presenter. The eye toggle switches the password between plain text and a masked view.
     */
    override fun initView() {
        et_input_phone_no.onFocusChangeListener = focusChangeListener
        et_input_new_phone_no.onFocusChangeListener = focusChangeListener
        input_new_login_pd.onFocusChangeListener = focusChangeListener
        presenter = ChangePhonePresenter(this)
        tb_eye.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 显示密码
                input_new_login_pd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                input_new_login_pd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_change_phone

    override fun getTitleId() = R.string.comm_change_phone

    /**
     * A field is checked only when it loses focus, and its text is trimmed first.
     * getChangePhoneReq checks the untrimmed text instead. The password branch does nothing, so
     * isPwd is set only by getChangePhoneReq.
     */
    var focusChangeListener: View.OnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            when (v?.id) {
                R.id.et_input_phone_no -> {
                    if (!hasFocus) {
                        val phoneEdit = findViewById<ETextWithDelete>(R.id.et_input_phone_no)
                        val phoneNo = phoneEdit.text.toString().trim()
                        if (!PhoneUtils.isMobileNO(phoneNo)) {
                            tv_phone_no_tip!!.visibility = View.VISIBLE
                            isOldPhone = false
                        } else {
                            isOldPhone = true
                            tv_phone_no_tip!!.visibility = View.GONE
                        }
                    }
                }
                R.id.et_input_new_phone_no -> {
                    if (!hasFocus) {
                        val phoneEdit = findViewById<ETextWithDelete>(R.id.et_input_new_phone_no)
                        val phoneNo = phoneEdit.text.toString().trim()
                        if (!PhoneUtils.isMobileNO(phoneNo)) {
                            tv_phone_no_tip2.visibility = View.VISIBLE
                            isPhone = false
                        } else {
                            isPhone = true
                            tv_phone_no_tip2.visibility = View.GONE
                        }
                    }
                }
                R.id.input_new_login_pd -> {
                }
            }
        }
    }

    /**
     * Any click that isCanClick rejects is dropped. The lambda passed to changePhoneNo sends the
     * app to the login screen. The photo button only shows a notice.
     */
    fun onClick(v: View) {
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (v.id) {
            R.id.btn_next_step -> {
                presenter?.changePhoneNo {
                    NagentApp.getInstance().goToLogin(this@ChangePhoneActivity)
                }
            }
            R.id.tv_get_verify_no -> {
                presenter?.getVerfCode()
            }
            R.id.tb_photo -> {
                ToastUtils.toast("该功能未开放")
            }
        }
    }

    /**
     * These are the message codes for the handler. FINISH is public and not const, while the
     * others are private constants.
     */
    companion object {
        private const val DORESULT = 40001
        val FINISH = 40002
        private const val SHOW_MESSAGE = 40003
        private const val DOPRINT = 40006
        private const val TIMECANCEL = 40007
    }

    /**
     * Every time the activity starts, including a return from the background, focus moves to the
     * old-number field and the soft keyboard opens.
     */
    override fun onStart() {
        super.onStart()
        et_input_phone_no.let {
            it.isFocusableInTouchMode = true
            it.isFocusable = true
            it.requestFocus()
            showSoftKeyboard(it)
        }
    }
}
