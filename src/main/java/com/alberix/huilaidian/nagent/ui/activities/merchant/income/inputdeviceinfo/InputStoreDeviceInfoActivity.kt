/*
 * Collects per-device quantities and shows default fee rates for a merchant under registration,
 * then sends an additional-info request and submits the merchant. Registration data arrives as
 * JSON in the launching intent. The presenter returns fees and equipment through callbacks into
 * updateFee and updateEuipInfos, which store them in the fee and equipInfos fields that
 * incomeAddition later passes on. After that request succeeds, an e-contract dialog comes first
 * when e-signing is wanted and not yet done; otherwise the merchant is submitted at once. Both
 * paths end at the result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.widget.NumberOperatorView
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener

class InputStoreDeviceInfoActivity : BaseActivity(), InputStoreDeviceInfoView {
    var mPresenter: InputStoreDeviceInfoPresenter? = null
    var mrchRegBean: MrchRegReqBean? = null
    var reqBean: IncomingAdditionalReqBean? = null
    var fee: MrchFeeBean? = null
    var equipInfos: List<EquipBean>? = null

    companion object {
        fun start(activity: Activity?, mrchRegBean: MrchRegReqBean?) {
            val intent = Intent(activity, InputStoreDeviceInfoActivity::class.java)
            // The bean is stored as JSON under the key "MrchRegReqBean", which initView reads back
            // with the same key.
            intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
            activity?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_device_info
    }

    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)
        reqBean = IncomingAdditionalReqBean()
        // fee and equipInfos stay null until these callbacks run, and incomeAddition passes them
        // along as they are at the time of the click.
        mPresenter?.getFee(null) { updateFee(it) }
        mPresenter?.getEquipInfo(null) { updateEuipInfos(it) }
        val body = intent.getStringExtra("MrchRegReqBean")
        if (!TextUtils.isEmpty(body)) {
            mrchRegBean = Gson().fromJson(
                body,
                MrchRegReqBean::class.java
            )
            // Only the income log number, merchant number and e-sign flag are copied into the
            // request. In the branch without e-signing, submitMrch later takes its IDs from these
            // copied values.
            mrchRegBean?.let {
                reqBean?.incomLogNo = it.incomLogNo
                reqBean?.mrchNo = it.mrchNo
                reqBean?.useESign = it.useESign
            }
        }

        findViewById<NumberOperatorView>(R.id.optViewAlipay).setText("0.38%")
        findViewById<NumberOperatorView>(R.id.optViewWechat).setText("0.38%")
        findViewById<NumberOperatorView>(R.id.optViewUnionPayHigh).setText("0.38%")
        findViewById<NumberOperatorView>(R.id.optViewUnionPayLow).setText("0.38%")
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            incomeAddition()
        }
    }

    fun incomeAddition() {
        mPresenter?.incomeAddition(reqBean, fee, equipInfos) { incomeAdditionSucess(it) }
    }

    /**
     * Inflates one row against llDeviceInfos but does not attach it, then adds it explicitly. On
     * every operator click the row's current text is parsed as an Int, with anything non-numeric
     * read as 0, and that number goes to onChange.
     */
    private fun itemDevice(
        inflater: LayoutInflater,
        name: String,
        defValue: Int = 0,
        onChange: (Int) -> Unit = {}
    ) {
        val view = inflater.inflate(
            R.layout.layout_item_store_device_info,
            findViewById<LinearLayout>(R.id.llDeviceInfos),
            false
        )
        findViewById<LinearLayout>(R.id.llDeviceInfos).addView(view)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val optView: NumberOperatorView = view.findViewById(R.id.opt_view)
        tvName.text = name
        optView.setText(defValue.toString())
        optView.setOnOperatorClickListener {
            onChange(optView.text.toString().toIntOrNull() ?: 0)
        }
    }

    /**
     * One row is built per EquipBean. Each row's callback writes its count into that bean's
     * equipNum, so the stored list already holds the user's counts when incomeAddition sends it. A
     * null modelName throws.
     */
    override fun updateEuipInfos(equipInfos: List<EquipBean>?) {
        val inflater = LayoutInflater.from(this)
        equipInfos?.apply {
            forEach {
                itemDevice(inflater, it.modelName!!, 0) { num -> it.equipNum = num }
            }
        }
        this.equipInfos = equipInfos
    }

    override fun updateFee(fee: MrchFeeBean) {
        findViewById<NumberOperatorView>(R.id.optViewAlipay).setText("${fee.feeAliScanDft}%")
        findViewById<NumberOperatorView>(R.id.optViewWechat).setText("${fee.feeWxScanDft}%")
        findViewById<NumberOperatorView>(R.id.optViewUnionPayHigh).setText("${fee.feeUnionScanNormalDft}%")
        findViewById<NumberOperatorView>(R.id.optViewUnionPayLow).setText("${fee.feeUnionScanFavourDft}%")
        this.fee = fee
    }

    override fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        // The dialog path is taken only when useESign is "1" and esignStatus is "0". There,
        // submission waits for the dialog's onSure and uses the IDs from the response, not from
        // reqBean.
        if (additionalRsp.useESign == "1" && additionalRsp.esignStatus == "0") {
            EContractDialog(
                mrchRegBean,
                additionalRsp.esignUrl
            ).setOnSureListener(object : OnSureListener {
                override fun onSure() {
                    mPresenter?.submitMrch(
                        additionalRsp.incomLogNo,
                        additionalRsp.mrchNo
                    ) { sibmitSucsee() }
                }
            })
                .show(supportFragmentManager, "eContract")
        } else {
            reqBean?.run {
                mPresenter?.submitMrch(
                    incomLogNo,
                    mrchNo
                ) { sibmitSucsee() }
            }

        }
    }

    override fun sibmitSucsee() {
        ResultActivity.start(mActivity!!, true, "提交成功", "")
    }

    // Applies the given arithmetic operator to the two operands
    var Calculator: (Double, Double, String) -> Double = { first, second, operator ->
        when (operator) {
            "+" -> first + second
            "-" -> first - second
            "*" -> first * second
            "/" -> first / second
            else -> 0.0
        }
    }

    /**
     * Sums count × price over all devices, reading a null count or price as 0. For example, 2
     * units at 99.5 plus 1 unit at 10 gives 209.0, and a null list gives 0.0.
     */
    private fun getPaymentAmt(equipInfos: List<EquipBean>?): Double {
        var totalAmount = 0.0

        equipInfos?.forEach { equip ->
            val equipNum = equip.equipNum ?: 0
            val price = equip.equipPrice?.toDouble() ?: 0.0
            totalAmount += Calculator(equipNum.toDouble(), price, "*")
        }

        return totalAmount
    }

    /**
     * The result screen shows the failure as "code:reason", for example "E01:timeout".
     */
    override fun incomeAdditionFail(code: String, reason: String) {
        ResultActivity.start(mActivity!!, false, "补充录入失败", "${code}:${reason}")
    }
}
