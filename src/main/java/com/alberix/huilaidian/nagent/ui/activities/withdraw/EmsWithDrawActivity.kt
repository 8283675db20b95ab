/*
 * Lets the user withdraw the account balance to a bound WeChat account using an on-screen keypad.
 * initView starts two queries. The bind-status query sets boundName and replaces the bind prompt
 * with the nickname. The balance query fills tvBalance and attaches the amount watcher that
 * enables or disables the pay button. The pay key parses etInputAmount and calls withdraw, which
 * refuses until boundName is set, then opens the result screen with a JSON summary and finishes.
 * onResume repeats the bind query only after the dialog's star callback has set resumeFromStar.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.WechatBindInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetail
import com.alberix.huilaidian.nagent.trans.respbean.AccountWithdrawReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.dialog.AskWxPubDialogFragment
import com.alberix.huilaidian.nagent.util.amountTextChangeWatch
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.toDoubleYuan
import kotlinx.android.synthetic.main.activity_withdraw_me.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Function: 我的账户提现页面
 */
class EmsWithDrawActivity : BaseActivity() {
    //账户提现接口请求类
    private val accountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)

    //查询微信绑定状态及账户余额
    private val wechatBindInterfaceImpl = WechatBindInterfaceImpl(this)

    //标识返回页面时是否需要重新查询微信绑定状态
    internal var resumeFromStar = false

    /**
     * Starts at "0" and is replaced by availableBalance in the balance callback. The withdraw-all
     * link copies it, and withdraw subtracts the typed amount from it.
     */
    internal var balance = "0" //账户余额 可以提现金额
    private var fee = "0.00" //提现手续费
    private var payAmount: Double? = null //提现金额
    /**
     * Only queryStatus fills this; while it is empty, withdraw shows a toast and sends nothing.
     */
    private var boundName = "" //绑定微信名称

    /**
     * Shared by every keypad button. Ids are checked before the TextView case, so pay and delete
     * are never appended as text, while any other TextView types its own label.
     */
    private val onKeyClick: (View) -> Unit = {
        when {
            it.id == R.id.buttonPay -> {
                val amount = etInputAmount?.text?.toString() ?: ""
                // Only a positive parsed amount is stored and sent; otherwise the tap does
                // nothing.
                if (amount.toDoubleYuan() > 0) {
                    payAmount = amount.toDoubleYuan()
                    withdraw()
                }
            }
            it.id == R.id.buttonDelete -> {
                etInputAmount?.deleteLast()
            }
            it is TextView -> {
                etInputAmount?.append(it.text)
            }
        }
    }

    /**
     * 移除最后一个字符
     */
    private fun EditText.deleteLast() {
        // With no text there is nothing to remove, and an empty string is also left unchanged.
        val text = text?.toString() ?: return
        if (text.isNotEmpty()) {
            // Replaces the whole text with all but its last character, e.g. "12.5" becomes "12.".
            val s = text.substring(0, text.length - 1)
            setText(s)
        }
    }

    private fun setEditText() {
        button0?.setOnClickListener(onKeyClick)
        button1?.setOnClickListener(onKeyClick)
        button2?.setOnClickListener(onKeyClick)
        button3?.setOnClickListener(onKeyClick)
        button4?.setOnClickListener(onKeyClick)
        button5?.setOnClickListener(onKeyClick)
        button6?.setOnClickListener(onKeyClick)
        button7?.setOnClickListener(onKeyClick)
        button8?.setOnClickListener(onKeyClick)
        button9?.setOnClickListener(onKeyClick)
        buttonDot?.setOnClickListener(onKeyClick)
        buttonDelete?.setOnClickListener(onKeyClick)
        buttonPay?.onClick(onKeyClick)

        val string = SpannableString("请输入提现金额")
        val span = AbsoluteSizeSpan(28, true)
        // The span covers the whole hint, so it is drawn at 28 dip regardless of the field's own
        // text size.
        string.setSpan(span, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        etInputAmount.hint = string
    }


    /**
     * 提现
     */
    private fun withdraw() {
        if (boundName.isEmpty()) {
            Toast.makeText(this, "请先绑定微信", Toast.LENGTH_SHORT).show()
            return
        }
        val param = AccountWithdrawReqParam(amount = payAmount, fee = fee)
        // This callback builds the receipt from the current screen state: the typed amount, local
        // time, the returned waterId as order number and the bound nickname.
        accountWithdrawInterfaceImpl.accountWithdraw(param) {
            val simpDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val detail = AccountCapDetail().apply {
                accChangeAmount = etInputAmount?.text?.toString()
                createTime = simpDate.format(Calendar.getInstance().time)
                orderNo = it.respDetail?.waterId
                wxNickName = boundName
                // For example, balance "100.00" minus typed "30.5" gives 69.5, which is formatted
                // as "69.50元".
                val minus = balance.toFloat() - etInputAmount?.text?.toString()?.toFloat()!!
                afterAmount = String.format("%.2f元", minus)
            }
            XLog.d("******", detail)
            val intent = Intent(this, EmsWithDrawResultActivity::class.java)
            // The detail travels as JSON under WITHDRAW_AMOUNT; finish removes this screen, so
            // going back does not return to it.
            intent.putExtra("WITHDRAW_AMOUNT", Gson().toJson(detail))
            startActivity(intent)
            finish()
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    override fun initView() {
        queryStatus()
        wechatBindInterfaceImpl.getUserBalance {
            balance = it.respDetail?.availableBalance ?: "0"
            tvBalance.text = balance
            // The watcher is attached inside the balance callback because it takes the returned
            // balance as its upper limit.
            etInputAmount?.addTextChangedListener(
                amountTextChangeWatch(
                    0.01,
                    99999999.99,
                    balance.toDouble(),
                    false,
                    false,
                    true,
                    {},
                    { enable ->
                        buttonPay?.isEnabled = enable
                    },
                    { errorOutMax ->
                        buttonPay?.isEnabled = !errorOutMax
                        // When errorOutMax is true, pay is disabled and the range tip is shown;
                        // false re-enables pay and hides the tip.
                        tvRangeTip.visibility = if (errorOutMax) View.VISIBLE else View.GONE
                    }
                )
            )
        }


        bgTopShape.visibility = View.GONE
        llWithdrawWx.visibility = View.VISIBLE
        setEditText()

        tvWithdrawAll.onClick {
            // Setting the text passes the full balance through the amount watcher like typed
            // input.
            etInputAmount.setText(balance)
        }

        tvWithdrawWxBindStatus.onClick {
            var intent: Intent? = null
            try {
                // A null launch intent is treated as "not installed"; a thrown exception leaves it
                // null and takes the same path.
                intent = applicationContext.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            } catch (e: Exception) {
                //nothing
            }
            if (intent == null) {
                Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            AskWxPubDialogFragment().apply {
                // This only raises the flag; the bind status is fetched again in onResume when the
                // user comes back.
                onStarListener = {
                    resumeFromStar = true
                }
            }.show(supportFragmentManager, "")
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        if (resumeFromStar) {
            queryStatus()
        }
        // Cleared on every resume, so only the first resume after a star triggers a new query.
        resumeFromStar = false
    }

    /**
     * 查询微信绑定状态
     */
    private fun queryStatus() {
        wechatBindInterfaceImpl.queryWechatBind {
            // Only a non-empty openid counts as bound. Any other result leaves the views and
            // boundName unchanged.
            if (it.respDetail?.openid?.isNotEmpty() == true) {
                boundName = it.respDetail?.wxNickName ?: ""
                tvWxBindName.visibility = View.VISIBLE
                tvWxBindName.text = it.respDetail?.wxNickName
                tvWithdrawWxBindStatus.visibility = View.GONE
            }
        }
    }

    @Override
    override fun getLayoutId() = R.layout.activity_withdraw_me

    @Override
    override fun getTitleId() = R.string.balance_withdraw

}
