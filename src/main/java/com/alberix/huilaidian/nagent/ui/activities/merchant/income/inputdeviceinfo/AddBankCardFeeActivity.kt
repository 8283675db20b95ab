/*
 * Collects bank-card fee settings for an existing merchant registration and submits them as an
 * additional income request. The activity reads the registration from JSON, copies its identifiers
 * into a request with openBankCardTrade set to "2", and hosts a fee fragment. It adds a device
 * fragment only when device selection is needed for "02". Fee and equipment data load
 * asynchronously through the presenter and reach each fragment once that fragment's countDownLatch
 * is at zero. Pressing next validates the input, submits it, flags the merchant list for refresh
 * and opens ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isNeedSelectDevice
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.FeeDeviceInfoFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton

class AddBankCardFeeActivity : BaseActivity() {
    companion object {
        /**
         * Gson serializes the registration so initView can restore it from the same extra key; if
         * the activity is null, nothing starts.
         */
        fun start(activity: Activity?, mrchRegBean: MrchRegReqBean?) {
            val intent = Intent(activity, AddBankCardFeeActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
            activity?.startActivity(intent)
        }
    }

    var bankCardFeeFragment: BankCardFeeFragment? = null
    var feeDecviceFragment: FeeDeviceInfoFragment? = null
    private var mPresenter: InputStoreDeviceInfoPresenter? = null
    var mrchRegBean: MrchRegReqBean? = null

    /**
     * Shared holder for the request, the loaded fee and the equipment list, written by presenter
     * callbacks and read when submitting.
     */
    var bean = InputDeviceInfoBean()


    /**
     * 获取银行费率
     */
    private fun getBankCardFee(): Boolean {
        // The fragment fills bean.reqBean from bean.fee and reports whether the input is valid;
        // with no fragment, the result is false.
        return bankCardFeeFragment?.getInputBankCardFee(bean.reqBean, bean.fee)?:false
    }

    /**
     * 判断是否已选择POS机设备，未选择时提示
     */
    private fun getEquipCunt(): Boolean {
        if (feeDecviceFragment?.isSelectPos() == true) {
            return true
        } else {
            ToastUtils.toast("请选择POS机设备")
            return false
        }
    }

    private fun incomeAddition() {
        // Both branches send the same request. When devices are required, && runs the device check
        // only after fee input passes, so the POS toast appears only for valid fee input.
        if (isUnSelectDevice()) {
            if (getBankCardFee()) {
                mPresenter?.incomeAddition(bean.reqBean, null, bean.equipInfos) {
                    incomeAdditionSucess(it)
                    // Marks the merchant list for reload after a successful submission.
                    AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true)
                }
                return
            }
        } else {
            if (getBankCardFee() && getEquipCunt()) {
                mPresenter?.incomeAddition(bean.reqBean, null, bean.equipInfos) {
                    incomeAdditionSucess(it)
                    AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true)
                }
            }
        }

    }


    private fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        bean.mOrderNo = additionalRsp.orderNo
        // A flow without devices, or an empty order number, ends on a plain success screen.
        // Otherwise the payment amount over bean.equipInfos decides the result: above 0 passes the
        // order number on, and 0 shows the no-payment message.
        if (isUnSelectDevice() || bean.mOrderNo.isNullOrEmpty()) {
            ResultActivity.start(this, true, "提交成功", "")
        } else {
            //            判断是否有需要支付的设备
            if (getPaymentAmt(bean.equipInfos) > 0) {
                ResultActivity.start(this, "提交成功", bean.mOrderNo)
            } else {
                ResultActivity.start(this, true, "提交成功", "费用为零无需支付")
            }
        }
    }

    private fun updateBanKCardFee() {
        bankCardFeeFragment?.let { fragment ->
                System.out.println("countDownLatch.count.toInt() = [" + fragment.countDownLatch.count.toInt() + "], fragment = [" + fragment::class.java.name + "]")
                // A count of 0 means the fragment is ready, so it updates at once. Otherwise a
                // background thread waits on the latch and posts the update through mainHandler,
                // so the fragment is only touched on the main thread.
                if (fragment.countDownLatch.count.toInt() == 0) {
                    fragment.updateBankCardFee(bean)
                } else {
                    thread {
                        fragment.countDownLatch.await()
                        fragment.mainHandler.post {
                            fragment.updateBankCardFee(bean)
                        }
                    }
                }
            }
    }

    private fun updateEuipInfos(equipInfos: MutableList<EquipBean>?) {
        // Stored before the fragment update, so submission and the payment check see the list even
        // while the fragment is still waiting.
        bean.equipInfos = equipInfos
        feeDecviceFragment?.let { fragment ->
                System.out.println("countDownLatch.count.toInt() = [" + fragment.countDownLatch.count.toInt() + "], fragment = [" + fragment::class.java.name + "]")
                if (fragment.countDownLatch.count.toInt() == 0) {
                    fragment.updateEquipInfo(bean.equipInfos, true, false)
                } else {
                    thread {
                        fragment.countDownLatch.await()
                        fragment.mainHandler.post {
                            fragment.updateEquipInfo(bean.equipInfos, true, false)
                        }
                    }
                }
            }
    }

    override fun getTitleId(): Int {
        return R.string.comm_open_bank_card_fee
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bank_card_fee
    }

    /**
     * 初始化数据
     */
    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this)

        // Each screen starts a fresh request; incomLogNo, mrchNo and useESign come from the
        // registration when the extra is present.
        bean.reqBean = IncomingAdditionalReqBean().apply { openBankCardTrade = "2" }
        val mrchAddreess = intent.getStringExtra("MrchRegReqBean")

        if (!mrchAddreess.isNullOrEmpty()) {
            mrchRegBean = Gson().fromJson(mrchAddreess, MrchRegReqBean::class.java)
            mrchRegBean?.let { bean ->
                this.bean.reqBean.incomLogNo = bean.incomLogNo
                this.bean.reqBean.mrchNo = bean.mrchNo
                this.bean.reqBean.useESign = bean.useESign
            }
        }
        val button: UIKitCommonButton = findViewById(R.id.btnNext)
        button.onClick {
            incomeAddition()
        }


        bankCardFeeFragment = BankCardFeeFragment()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.frameBankFee, bankCardFeeFragment ?: BankCardFeeFragment())


        // The device fragment joins the same transaction only when selection is needed; otherwise
        // feeDecviceFragment stays null and no equipment is requested.
        if (!isUnSelectDevice()) {
            feeDecviceFragment = FeeDeviceInfoFragment()
            beginTransaction.replace(R.id.frameEquipInfo, feeDecviceFragment!!)

            mPresenter?.getEquipInfo(mrchRegBean?.orgNo) { equipInfos ->
                updateEuipInfos(equipInfos?.toMutableList())
            }
        }

        // The fee request starts after commit, but its callback may still come before the fragment
        // is ready, which the latch handles.
        beginTransaction.commit()
        mPresenter?.getFee(mrchRegBean?.orgNo, incomLogNo = mrchRegBean?.incomLogNo) {
            this.bean.fee = it
            updateBanKCardFee()
        }


    }


    /**
     * 是否无需选择设备
     */
    private fun isUnSelectDevice(): Boolean {
        // Inverts isNeedSelectDevice for the "02" type, so true means the device fragment and
        // device check are skipped.
        return !isNeedSelectDevice("02")
    }

}
