/*
 * Runs a withdraw screen that moves account balance to a bank card using a custom keypad, an SMS
 * code dialog and a countdown. initView loads the account through agentAccount, fills the labels,
 * caps the amount field and wires the keypad. The pay key calls withdraw, which either opens
 * ESignActivity or sends an SMS and, when that succeeds, shows the code dialog and starts
 * timeDown. Timer tasks post messages to handler, which updates the resend label on the main
 * thread. A full four-digit code reaches onComplete, which submits withdrawAmount, opens
 * WithDrawResultActivity and finishes.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SmsType
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentData
import com.alberix.huilaidian.nagent.trans.respbean.BelongInvoiceType
import com.alberix.huilaidian.nagent.trans.respbean.TaxSignStatus
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.amountTextChangeWatch
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.toDoubleYuan
import com.jyn.vcview.VerificationCodeView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * Registers itself as the code listener on the dialog's VerificationCodeView, so entering the code
 * calls onComplete and onTextChange here.
 */
class WithDrawActivity : BaseActivity(),VerificationCodeView.OnCodeFinishListener {
    private var timer: Timer? = null
    private lateinit var mMyDialog: MyDialog
    private lateinit var codeView: View
    /**
     * The amount actually submitted; it is copied from payAmount only after an SMS send succeeds,
     * so later keypad edits do not change a request already in progress.
     */
    var withdrawAmount = 0.0

    private val accountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)

    /**
     * These are stored as text from the account response and parsed only when used; an empty
     * taxFee counts as a zero rate.
     */
    var payAmount = "0"
    var balance = "0"
    var taxFee = "0"
    var bankName: String ?=null
    var bankCard: String?=null
    private var taxSignStatus: String?=null
    private var belongInvoiceType: String?=null
    private var agentInfo:AgentData?=null

    /**
     * Read once when the activity is built; its phoneNo is used for both the SMS and the withdraw
     * request.
     */
    private val user = AppConfig.getUser()

    @SuppressLint("SetTextI18n")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DO_RESULT -> {
                }
                FINISH -> {
                    // Sent when the 60-second deadline is reached: the resend label becomes
                    // clickable again and takes the active colour.
                    codeView.findViewById<TextView>(R.id.tvVerificationSecond).text = "重新发送"
                    codeView.findViewById<TextView>(R.id.tvVerificationSecond).isEnabled = true
                    codeView.findViewById<TextView>(R.id.tvVerificationSecond).setTextColor(Color.parseColor("#4245F3"))
                }
                SHOW_MESSAGE -> {
                    // msg.obj holds the remaining seconds as text, so 45 gives "45s后重新发送".
                    codeView.findViewById<TextView>(R.id.tvVerificationSecond).text = "${msg.obj.toString()}s后重新发送"
                }
                DO_PRINT -> {
                }
                TIME_CANCEL -> {
                    timeCancel()
                }
            }
        }
    }

    /**
     * One listener is shared by every keypad key. The pay and delete keys are checked first
     * because buttonPay is also a TextView and would otherwise append its own label to the amount.
     */
    private val onKeyClick = fun(it: View) {
        if (it.id == R.id.buttonPay) {
            // 支付
            val amount = findViewById<ETextWithDelete>(R.id.etInputAmount)?.text?.toString() ?: ""
            if (amount.toDoubleYuan() > 0) {
                payAmount = amount
                withdraw()
            }
        } else if (it.id == R.id.buttonDelete) {
            //删除
            findViewById<ETextWithDelete>(R.id.etInputAmount)?.let { it1 -> deleteLast(it1) }
        } else if (it is TextView) {
            // Digit and dot keys append their label, so the text watcher added in initView sees
            // every key press.
            findViewById<ETextWithDelete>(R.id.etInputAmount)?.append(it.text)
        }
    }


    /**
     * Removes the last character; "12.5" becomes "12.", and an empty field is left unchanged.
     */
    private fun deleteLast(etAmount: EditText) {
        val content = etAmount.text?.toString()
        if (content?.isNotEmpty() == true) {
            etAmount.setText(content.substring(0, content.length - 1))
        }
    }

    private fun setEditText() {
        findViewById<TextView>(R.id.button0)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button1)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button2)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button3)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button4)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button5)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button6)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button7)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button8)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.button9)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.buttonDot)?.setOnClickListener(onKeyClick)
        findViewById<ImageView>(R.id.buttonDelete)?.setOnClickListener(onKeyClick)
        findViewById<TextView>(R.id.buttonPay)?.onClick(onKeyClick)
        // This assigns the lateinit codeView and mMyDialog. withdraw and handler both use them, so
        // this must run before any key press, which is why initView calls it directly.
        codeView = layoutInflater.inflate (R.layout.dialog_verification_code, null)
        mMyDialog = MyDialog(this, codeView, R.style.DialogTheme)

        // The hint is given a 28dp size span across its whole length, so its size does not depend
        // on the field's own text size.
        val edit = SpannableString("请输入提现金额")
        val ass = AbsoluteSizeSpan(28, true) //true表示单位是dp
        edit.setSpan(ass, 0, edit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<ETextWithDelete>(R.id.etInputAmount).hint = edit
    }

    override fun getTitleId(): Int = R.string.balance_withdraw


    override fun getLayoutId(): Int = R.layout.activity_withdraw_me

    override fun initView() {
        // The account callback fills the shared fields that withdraw and onComplete read later:
        // bank, balance, tax rate, invoice type and sign status.
        accountWithdrawInterfaceImpl.agentAccount {
                it.respDetail?.let {info->
                    bankName = info.bankName
                    bankCard = info.accountCodeEncryption
                    balance = info.currentBalance ?: "0"
                    taxFee = info.taxFee ?: "0"
                    findViewById<TextView>(R.id.tvWithdrawUserName).text = info.accountName
                    findViewById<TextView>(R.id.tvBalance).text = info.currentBalance
                    findViewById<TextView>(R.id.tvBalanceEnable).text = info.currentWithdrawalAmount
                    belongInvoiceType = info.belongInvoiceType
                    taxSignStatus = info.taxSignStatus
                    agentInfo = info.agentInfo
                    // For the pre-open invoice type, null or empty balances count as 0.0. For
                    // example, an invoice balance of 500 against a current balance of 800 shows
                    // withdrawView2 and lowers balance to currentWithdrawalAmount.
                    if(info.belongInvoiceType==BelongInvoiceType.PRE_OPEN.code){
                        if((info.currentInvoiceBalance.let {balance ->
                                if(balance.isNullOrEmpty()){
                                    0.0
                                }else{
                                    balance.toDouble()
                                }
                            })<(info.currentBalance.let {balance ->
                                if(balance.isNullOrEmpty()){
                                    0.0
                                }else{
                                    balance.toDouble()
                                }
                            })){
                            findViewById<LinearLayout>(R.id.withdrawView2).visibility = View.VISIBLE
                            balance = info.currentWithdrawalAmount?:""
                            val get  = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT)
                            get.addRule(RelativeLayout.ALIGN_TOP,R.id.tvWithdraw)
                            get.addRule(RelativeLayout.END_OF,R.id.tvWithdraw)
                            // Places the withdraw row to the end of tvWithdraw and aligns its top
                            // with it, so the limit view has room.
                            findViewById<LinearLayout>(R.id.llWithdrawView).layoutParams = get
                        }
                    }
                }
                findViewById<TextView>(R.id.tvWithdrawBankAndCard).text = "${bankName}($bankCard)"
                if (findViewById<ETextWithDelete>(R.id.etInputAmount) != null) {
                    // The upper limit passed in is balance after any pre-open cap, with an empty
                    // value treated as 0.0. One callback sets whether the pay key is enabled; the
                    // other disables it and shows tvRangeTip when its flag is true.
                    findViewById<ETextWithDelete>(R.id.etInputAmount).addTextChangedListener(
                        amountTextChangeWatch(
                            0.01,
                            99999999.99,
                            if (balance.isEmpty()) 0.0 else balance.toDouble(), false, false, true, { editable ->
                                editable?.length
                            }, {
                                findViewById<TextView>(R.id.buttonPay)?.isEnabled = it
                            }) {
                            findViewById<TextView>(R.id.buttonPay)?.isEnabled = !it
                            findViewById<TextView>(R.id.tvRangeTip).visibility  = if(it) View.VISIBLE else View.GONE
                        }
                    )
                }
        }
        setEditText()
        // Fills the field with balance, which may already be the capped withdrawable amount.
        findViewById<TextView>(R.id.tvWithdrawAll).onClick {
            findViewById<ETextWithDelete>(R.id.etInputAmount).setText("$balance")
        }
        findViewById<ImageView>(R.id.imWithdrawTip).onClick {
            val alertDialogFragment = AlertDialogFragment()
            alertDialogFragment.setMessage("您的发票账户余额不足，限制可提现金额。可联系上级服务商或运营人员上传发票，提升发票账户余额")
            alertDialogFragment.isCancelable = true
            alertDialogFragment.setPositiveButton("我知道了") {
                dialog, _ ->
                dialog.dismiss()
            }
            alertDialogFragment.show(supportFragmentManager, "withdrawTip")
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onComplete(v: View?, code: String?) {
        // Nothing is sent until exactly four characters are entered; a null or shorter code does
        // nothing.
        if (code?.length == 4) {
            val accountWithdrawReqParam =
                AccountWithdrawReqParam(withdrawAmount, null, user?.phoneNo, code)
            accountWithdrawInterfaceImpl.accountWithdraw(accountWithdrawReqParam) {
                val toast = Toast.makeText(this, "提现成功", Toast.LENGTH_SHORT)
                toast.show()
                val date = SimpleDateFormat("MM-dd HH:mm")
                val calendar: Calendar = Calendar.getInstance()
                calendar.add(Calendar.HOUR,2)
                // The fee is the amount times the rate, so 100 at a rate of 0.06 gives "6.00".
                val fee = "%.2f".format(withdrawAmount*(if(taxFee.isEmpty())0.0f else taxFee.toFloat()))
                mMyDialog.dismiss()
                startActivity(Intent(this, WithDrawResultActivity()::class.java).apply {
                    // Shows only the last four characters of the masked card, so "6222****1234"
                    // becomes "尾号1234".
                    putExtra("WITHDRAW_BANK", "${bankName} 尾号${(bankCard?.substring(bankCard?.length!!-4,bankCard?.length!!))}")
                    putExtra("WITHDRAW_AMOUNT", "%.2f".format(withdrawAmount))
                    putExtra("WITHDRAW_FEE", fee)
                    // The date is the current time plus two Calendar.HOUR units, formatted as
                    // MM-dd HH:mm.
                    putExtra("WITHDRAW_DATE", date.format(calendar.time))
                })
                finish()
            }
        }
    }

    override fun onTextChange(v: View?, text: String?) {
    }

    /**
     * Safe to call more than once, and it is called both from timer tasks and from the UI. Once
     * the timer is cancelled, neither scheduled task runs again.
     */
    fun timeCancel() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    fun timeDown() {
        // The deadline is fixed before the old timer is cancelled, so the per-second task and the
        // final task share the same end point.
        val time = System.currentTimeMillis() + 60 * 1000
        timeCancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Milliseconds left are cut to whole seconds; 45,500 ms becomes 45, and ss = 45 %
                // 60 = 45.
                var temp: Long = (time - System.currentTimeMillis())
                temp /= 1000
                val hh = temp / 60 / 60
                val mm = temp / 60 % 60
                val ss = temp % 60
                handler.obtainMessage(SHOW_MESSAGE, ss.toString()).sendToTarget()
            }
        }, 0, 1000)
        // Fires at the deadline, posts FINISH and cancels the timer, which also stops the
        // per-second updates.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.obtainMessage(FINISH).sendToTarget()
                timeCancel()
            }
        }, Date(time))
    }
    private fun withdraw(){
        // A tax-invoice account whose signing status is unsigned must sign first. It goes to
        // ESignActivity with the agent data as JSON, and no SMS is sent.
        if(agentInfo!=null && belongInvoiceType == BelongInvoiceType.TAX.code && taxSignStatus == TaxSignStatus.UN_SIGN.code){
            val intent = Intent(this, ESignActivity::class.java)
            intent.putExtra("AGENT_DATA",Gson().toJson(agentInfo))
            startActivity(intent)
            return
        }
        val sendMessageInterfaceImpl = SendMessageInterfaceImpl(this)
        val sendMessReqBean = SendMessReqBean()
        sendMessReqBean.phoneNo = user?.phoneNo
        sendMessReqBean.smsType = SmsType.TYPE5.typeCode
        sendMessageInterfaceImpl.sendMsg(sendMessReqBean) {
            // The dialog fields are set only after the SMS succeeds. They show the amount and the
            // fee worked out with the same formula as onComplete.
            withdrawAmount = payAmount.toDouble()
            codeView.findViewById<VerificationCodeView>(R.id.vvCode).setEmpty()
            codeView.findViewById<VerificationCodeView>(R.id.vvCode).requestFocus(0)
            codeView.findViewById<VerificationCodeView>(R.id.vvCode).setOnCodeFinishListener(this)
            codeView.findViewById<TextView>(R.id.tvTaxFee).text = "%.2f".format(payAmount.toDouble()*(if(taxFee.isEmpty())0.0f else taxFee.toFloat()))
            codeView.findViewById<TextView>(R.id.tvWithDrawAmount).text ="%.2f".format( payAmount.toDouble())
            // The dialog can't be dismissed by tapping outside it, so only the close icon or a
            // successful withdraw closes it. The close icon also stops the countdown.
            mMyDialog.setCancelable(false)
            mMyDialog.show()
            codeView.findViewById<ImageView>(R.id.imCodeClose)?.let {
                it.onClick {
                    mMyDialog.dismiss()
                    timeCancel()
                }
            }

            timeDown()
        }
        // Each call to withdraw sets this resend handler again. A successful resend restarts the
        // 60-second countdown and greys out the label until FINISH enables it again.
        codeView.findViewById<TextView>(R.id.tvVerificationSecond).onClick {
            sendMessageInterfaceImpl.sendMsg(sendMessReqBean) {
                timeDown()
                codeView.findViewById<TextView>(R.id.tvVerificationSecond).isEnabled = false
                codeView.findViewById<TextView>(R.id.tvVerificationSecond).setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * Stops the timer so no more messages reach handler after the activity is destroyed.
     */
    override fun onDestroy() {
        timeCancel()
        super.onDestroy()
    }

    /**
     * The what codes that handler handles; DO_RESULT and DO_PRINT are matched but do nothing, and
     * TIME_CANCEL stops the timer.
     */
    companion object {
        private const val DO_RESULT = 40001
        private const val FINISH = 40002
        private const val SHOW_MESSAGE = 40003
        private const val MSG_ERROR = "短信验证码错误"
        private const val DO_PRINT = 40006
        private const val TIME_CANCEL = 40007
    }

}
