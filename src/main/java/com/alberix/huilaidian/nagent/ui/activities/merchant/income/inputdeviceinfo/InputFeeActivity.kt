/*
 * Collects a merchant's four payment fee rates, checks them against a fetched range and submits
 * them as the merchant's onboarding supplement. start serialises the registration bean to JSON.
 * initView restores it, copies its log number, merchant number and e-sign flag into reqBean, and
 * asks the presenter for the fee range, which is handed to updateFee. On commit, getInputFee
 * validates the fees and writes them into reqBean, and the presenter sends it.
 * incomeAdditionSucess then either shows the e-contract dialog first or submits the merchant
 * directly, ending on ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.InputMoneyFilter
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee.MrchFeeActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

/**
 * 商户录入费率页面
 */
class InputFeeActivity : BaseActivity(), InputStoreDeviceInfoView {
    var mPresenter: InputStoreDeviceInfoPresenter? = null
    var reqBean: IncomingAdditionalReqBean? = null
    var mrchRegBean: MrchRegReqBean? = null
    var feeBean: MrchFeeBean? = null

    companion object {
        fun start(activity: Activity?, mrchRegBean: MrchRegReqBean?) {
            val intent = Intent(activity, InputFeeActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
            activity?.startActivity(intent)
        }
    }

    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)
        // 存储入网信息
        reqBean = IncomingAdditionalReqBean()
        // The range is stored by updateFee. Until feeBean is set, getInputFee only shows the
        // range-failure toast and never lets a submit through.
        mPresenter?.getFee(null) { updateFee(it) }
        val intent = intent.getStringExtra("MrchRegReqBean")
        if (!intent.isNullOrEmpty()) {
            mrchRegBean = Gson().fromJson(intent, MrchRegReqBean::class.java)
            // Inside apply the bare useESign resolves to the registration bean's own field. All
            // three values copied here therefore come from mrchRegBean.
            mrchRegBean?.apply {
                reqBean?.incomLogNo = mrchRegBean?.incomLogNo
                reqBean?.mrchNo = mrchRegBean?.mrchNo
                reqBean?.useESign = useESign
            }
        }

        // One filter array is shared by all four fields, so each accepts input under the same
        // InputMoneyFilter rules.
        val filter = arrayOfNulls<InputFilter>(1)
        filter[0] = InputMoneyFilter()
        findViewById<ETextWithDelete>(R.id.etd_fee_ali).filters = filter
        findViewById<ETextWithDelete>(R.id.etd_fee_weixin).filters = filter
        findViewById<ETextWithDelete>(R.id.etd_fee_union_favour).filters = filter
        findViewById<ETextWithDelete>(R.id.etd_fee_union_normal).filters = filter
    }


    override fun getLayoutId(): Int = R.layout.activity_input_mrch_fee


    fun onClick(view: View?) {
        // Clicks that CanClickUtils rejects are ignored before any id is checked.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (view?.id) {
            R.id.btn_commit -> {// 确定
                onNext()
            }
            R.id.tv_fee_title -> {// 费率详情
                startActivity(Intent(mActivity!!, MrchFeeActivity::class.java))

            }
        }
    }


    /**
     * 校验费率后提交补充信息
     */
    private fun onNext() {
        if (getInputFee()) {
            // The presenter's success result goes to incomeAdditionSucess. reqBean already holds
            // the validated fees written by getInputFee.
            mPresenter?.incomeAddition(reqBean ?: IncomingAdditionalReqBean()) { incomeAdditionSucess(it) }
        }
    }

    /**
     * 获取费率录入
     */
    private fun getInputFee(): Boolean {
        // Returns true only when all four fields are filled and each fee lies within its inclusive
        // min to max range, which arrives as strings parsed as Float. Any other outcome shows
        // exactly one toast and returns false.
        if (feeBean != null) {
            val alifee = findViewById<ETextWithDelete>(R.id.etd_fee_ali).text.toString()
            val wxfee = findViewById<ETextWithDelete>(R.id.etd_fee_weixin).text.toString()
            val unionFavourfee = findViewById<ETextWithDelete>(R.id.etd_fee_union_favour).text.toString()
            val unionMomalfee = findViewById<ETextWithDelete>(R.id.etd_fee_union_normal).text.toString()

            // Emptiness is checked first, so the Float parsing below only ever sees non-empty
            // text.
            if (StringUtils.isEmpty(alifee) || StringUtils.isEmpty(wxfee) || StringUtils.isEmpty(unionFavourfee) || StringUtils.isEmpty(unionMomalfee)) {
                ToastUtils.toast("请填写完费率")
            } else {
                //判断费率是否在范围内
                when {
                    // Checks stop at the first violation, in the order Alipay max, Alipay min,
                    // WeChat, UnionPay favour, then UnionPay normal. For example, with an Alipay
                    // range of 0.38 to 0.6, an input of 0.7 shows the overrun toast, while 0.38
                    // passes because the bounds are inclusive.
                    java.lang.Float.parseFloat(alifee) > java.lang.Float.parseFloat(feeBean!!.feeAliScanMax!!) -> ToastUtils.toast("支付宝费率超限")
                    java.lang.Float.parseFloat(alifee) < java.lang.Float.parseFloat(feeBean!!.feeAliScanMin!!) -> ToastUtils.toast("支付宝费率不能低于最低费率")
                    java.lang.Float.parseFloat(wxfee) > java.lang.Float.parseFloat(feeBean!!.feeWxScanMax!!) -> ToastUtils.toast("微信费率超限")
                    java.lang.Float.parseFloat(wxfee) < java.lang.Float.parseFloat(feeBean!!.feeWxScanMin!!) -> ToastUtils.toast("微信费率不能低于最低费率")
                    java.lang.Float.parseFloat(unionFavourfee) > java.lang.Float.parseFloat(feeBean!!.feeUnionScanFavourMax!!) -> ToastUtils.toast("银联闪付费率超限")
                    java.lang.Float.parseFloat(unionFavourfee) < java.lang.Float.parseFloat(feeBean!!.feeUnionScanFavourMin!!) -> ToastUtils.toast("银联闪付费率不能低于最低费率")
                    java.lang.Float.parseFloat(unionMomalfee) > java.lang.Float.parseFloat(feeBean!!.feeUnionScanNormalMax!!) -> ToastUtils.toast("银联大额费率超限")
                    java.lang.Float.parseFloat(unionMomalfee) < java.lang.Float.parseFloat(feeBean!!.feeUnionScanNormalMin!!) -> ToastUtils.toast("银联大额费率不能低于最低费率")
                    else -> {
                        // The fees are written into reqBean only once all eight bound checks pass.
                        // This branch is the only path that returns true.
                        reqBean?.apply {
                            feeWxScan = wxfee
                            feeAliScan = alifee
                            feeUnionScanNormal = unionMomalfee
                            feeUnionScanFavour = unionFavourfee
                        }
                        return true
                    }
                }
            }
        } else {
            ToastUtils.toast("获取费率范围失败")
        }
        return false
    }

    override fun updateEuipInfos(equipInfos: List<EquipBean>?) {

    }

    override fun updateFee(fee: MrchFeeBean) {
        feeBean = fee
    }

    /**
     * When the response marks e-sign as used ("1") and still pending ("0"), the merchant is
     * submitted only after the user confirms the contract dialog. In every other case submission
     * follows at once.
     */
    override fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        //判断电子合同是否处理
        if (additionalRsp.useESign == "1" && additionalRsp.esignStatus == "0") {
            EContractDialog(
                    mrchRegBean, additionalRsp.esignUrl).setOnSureListener(object : OnSureListener {
                override fun onSure() {
                    // The dialog path submits with the log and merchant numbers returned in the
                    // response.
                    mPresenter?.submitMrch(additionalRsp.incomLogNo, additionalRsp.mrchNo) { sibmitSucsee() }

                }
            }).show(supportFragmentManager, "eContract")
        } else {
            // This path takes the numbers from reqBean, which initView copied from the
            // registration bean.
            reqBean?.apply {
                mPresenter?.submitMrch(incomLogNo, mrchNo) { sibmitSucsee() }
            }
        }
    }

    override fun incomeAdditionFail(code: String, reason: String) {
        // The failure screen shows the code and reason joined by a colon; for example, code E01
        // with reason timeout appears as "E01:timeout".
        ResultActivity.start(mActivity!!, false, "费率录入失败", "$code:$reason")
    }


    /**
     * Both submit paths end here, opening the success result screen with an empty message.
     */
    override fun sibmitSucsee() {
        ResultActivity.start(mActivity!!, true, "提交成功", "")
    }

    override fun getTitleId(): Int = R.string.com_set_mrch_fee

}
