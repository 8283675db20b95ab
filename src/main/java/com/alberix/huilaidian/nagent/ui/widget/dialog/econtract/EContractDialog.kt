/*
 * Dialog fragment for signing an electronic contract. It shows the merchant's phone, type and name
 * from the registration bean, requests an SMS verification code when it opens and when the button
 * is tapped, and submits the entered code for checking. Both requests go through the same
 * presenter authCode call and differ only by type: "1" requests a code and "2" verifies one. The
 * outcomes come back through the view callbacks below, which either dismiss the dialog or write
 * "code:message" into the error text. A one-second RxJava countdown locks the get-code button, and
 * analytics events are sent on opening and on a confirmed signature.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.onClick

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import net.welvenia.android.uikit.dialog.AlertDialogFragment

import org.json.JSONObject

@Suppress("LocalVariableName")
/**
 * description  : 电子合同签约弹框
 */
class EContractDialog(var bean: MrchRegReqBean?, var esignUrl: String?) :
    AlertDialogFragment(), EcontractView {

    /**
     * Created in onViewCreated and handed this view; until then every presenter call made through
     * ?. is skipped.
     */
    private var pressenter: EContractInterface? = null
    private var onSureListener: OnSureListener? = null
    private var baseActivity: BaseActivity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_e_contract)
        setTitle("电子合同签约")
        // The cast throws if the host activity is not a BaseActivity; progress display and the
        // 1101 error are delegated to it.
        baseActivity = requireActivity() as BaseActivity
        pressenter = EContractPressenter(this)
        bean?.apply {
            requireView().findViewById<TextView>(R.id.tvPhone).text = mrchPhoneNo
            requireView().findViewById<TextView>(R.id.tvMrchType).text =
                MrchType.getNameByCode(mrchType ?: "")
            // Small merchants (MrchType.TYPE_SMALL) show mrchIdName; every other type shows
            // busLicName.
            if (mrchType == MrchType.TYPE_SMALL)
                requireView().findViewById<TextView>(R.id.tvName).text = mrchIdName
            else
                requireView().findViewById<TextView>(R.id.tvName).text = busLicName
        }
        requireView().findViewById<Button>(R.id.btnGetCode)?.setOnClickListener {
            // Each tap starts a fresh countdown and sends another type "1" request.
            getAuthCode(bean?.mrchNo)
        }
        val imgReadContract = requireView().findViewById<ImageView>(R.id.imgReadContract)
        imgReadContract.onClick {
            // isRead starts as true, so the checkbox starts ticked and the first tap unticks it;
            // ticking it again also hides any error message.
            isRead = !isRead
            if (isRead) {
                requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.GONE
                requireView()
                    .findViewById<ImageView>(R.id.imgReadContract)
                    .setImageResource(R.mipmap.ic_select_true)
            } else {
                requireView()
                    .findViewById<ImageView>(R.id.imgReadContract)
                    .setImageResource(R.mipmap.ic_select_false)
            }
        }
        requireView().findViewById<TextView>(R.id.tvEContract)?.onClick {
            EContractActivity.start(requireActivity(),esignUrl, false)
        }
        setNegativeButton("取消") { _, _ ->
            dismiss()
        }
        setPositiveButton("确认") { _, _ ->
            if (isRead) {
                // An empty code shows a prompt instead of calling the presenter; a non-empty code
                // is sent for verification.
                requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.text.toString().apply {
                    if (isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvError)?.run {
                            text = "请输入验证码"
                            visibility = View.VISIBLE
                        }
                    } else {
                        sureVerifyCode(bean?.mrchNo, this)
                    }
                }
            } else {
                // Confirming is blocked while the agreement box is unticked.
                requireView().findViewById<TextView>(R.id.tvError)?.run {
                    visibility = View.VISIBLE
                    text = "请先同意受理协议"
                }
            }
        }
        // 弹框打开时自动获取验证码
        getAuthCode(bean?.mrchNo)
        //在showSoftInput之前设置
        dialog?.setOnShowListener {
            // The keyboard is requested only once the dialog window is actually shown.
            showSoftInput()
        }
        // Logs the opening event with get_auth_code "是" and an empty confirm code.
        trackESign(bean?.mrchNo,"是","")
    }

    override fun getAuthcodeSucess() {
    }

    @SuppressLint("SetTextI18n")
    override fun authFail(code: String, msg: String) {
        requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError)?.text = "$code:$msg"
    }

    private fun getAuthCode(mrchNo: String?) {
        uppdateButton()
        pressenter?.authCode(EsignReqParam().apply {
            this.mrchNo = mrchNo
            // Type "1" asks the backend to send a code; no progress dialog is shown for it, unlike
            // verification.
            type = "1"
        })
    }

    private fun sureVerifyCode(mrchNo: String?, authCode: String?) {
        // Shown only for verification; hideProgress and onFail close it through the activity.
        showProgress(null)
        pressenter?.authCode(EsignReqParam().apply {
            this.mrchNo = mrchNo
            this.authCode = authCode
            type = "2"
        })
    }

    @SuppressLint("SetTextI18n")
    override fun authSucess(param: ESiginRespParam) {
        // Status "1" notifies the listener, logs the entered code with get_auth_code "否" and
        // dismisses; any other status shows errCode:errMsg and keeps the dialog open for another
        // try.
        if (param.status == "1") {
            onSureListener?.onSure()
            trackESign(bean?.mrchNo,"否",requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.text.toString())
            dismiss()
        } else {
            requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvError)?.text =
                "${param.errCode}:${param.errMsg}"
        }
    }

    override fun showProgress(msg: String?) {
        baseActivity?.showProgress(msg)
    }

    override fun hideProgress() {
        baseActivity?.hideWaitDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun onFail(code: String?, reason: String?) {
        // Closes the wait dialog opened in sureVerifyCode before showing the failure text.
        baseActivity?.hideWaitDialog()
        requireView().findViewById<TextView>(R.id.tvError)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError)?.text = "$code:$reason"

    }

    override fun onError1101() {
        baseActivity?.onError1101()
    }

    /**
     * Returns this so the listener can be chained onto construction before showing.
     */
    fun setOnSureListener(onSureListener: OnSureListener): EContractDialog {
        this.onSureListener = onSureListener
        return this
    }

    companion object {
        const val COUNTDOWN_SECONDS = 60L
    }

    private var mTimer: Disposable? = null

    override fun onDestroyView() {
        // Disposing here stops countdown ticks from calling requireView after the view is gone.
        mTimer?.dispose()
        super.onDestroyView()
    }

    override fun dismiss() {
        super.dismiss()
        // If mTimer is null, the ?. call does nothing; a live countdown is disposed.
        if (mTimer == null || !mTimer!!.isDisposed) {
            mTimer?.dispose()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun uppdateButton(time: Long = COUNTDOWN_SECONDS) {
        // interval emits 0, 1, 2 and so on, with the first value at once and then one per second;
        // take(time) ends the stream after time values.
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time)
        mTimer = (observable as Observable<Long>).async().subscribe(Consumer {
            // With the default of 60: tick 0 gives l = 59 and the label "已发送(59)", and the final
            // tick 59 gives l = 0, which re-enables the button as "重新获取".
            val l = COUNTDOWN_SECONDS - it - 1
            if (l == 0L) {
                requireView().findViewById<Button>(R.id.btnGetCode)?.isEnabled = true
                requireView().findViewById<Button>(R.id.btnGetCode)?.text = "重新获取"
                requireView().findViewById<Button>(R.id.btnGetCode)
                    ?.setBackgroundResource(R.drawable.bg_btn_dialog_e_contract)
            } else {
                requireView().findViewById<Button>(R.id.btnGetCode)?.isEnabled = false
                requireView().findViewById<Button>(R.id.btnGetCode)
                    ?.setBackgroundResource(R.drawable.bg_btn_dialog_e_contract_press)
                requireView().findViewById<Button>(R.id.btnGetCode)?.text = "已发送($l)"
            }
        })
    }

    /**
     * 弹出软键盘
     */
    private fun showSoftInput() {
        // The 500 ms delay runs on the main thread's looper, since the show listener fires there;
        // the view == null check skips the work if the view was destroyed in the meantime.
        Handler().postDelayed({
            if (view == null) return@postDelayed
            requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.requestFocus()
            requireView().findViewById<ETextWithDelete>(R.id.etAuthCode)?.requestFocusFromTouch()
            val imm =
                requireView().findViewById<ETextWithDelete>(R.id.etAuthCode).context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            // toggleSoftInput opens the keyboard when it is hidden, so it relies on the keyboard
            // being closed at this point.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)

        }, 500)
    }
    /**
     * Also read by the confirm button, which refuses to proceed while this is false.
     */
    private var isRead = true

    /**
     * Defaults to a no-op; onViewDestroy replaces it and it runs after super.onDestroy.
     */
    private var onDestroyNext:(()->Unit)?={}
    override fun onDestroy() {
        super.onDestroy()
        onDestroyNext?.invoke()
    }

    override fun onViewDestroy(onNext: () -> Unit) {
        this.onDestroyNext = onNext
    }

    /**
     * Builds the "merESign" event from the three fields; if TAInstance is null, nothing is sent.
     */
    private fun trackESign(merchantId:String?,getAuthCode:String,confirmAuthCode:String){
        val json=JSONObject()
        json.put("merchant_id",merchantId)
        json.put("get_auth_code",getAuthCode)
        json.put("confirm_auth_code",confirmAuthCode)
        TAInstance?.track("merESign",json)
    }
}
