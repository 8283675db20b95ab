/*
 * Hosts a bank-card fee child fragment and a scan fee child fragment, fills a shared
 * InputDeviceInfoBean from the activity's intent extras and the presenter's fee lookup, and
 * submits modified merchant fees. initData reads the extras, sets the bank-card flags, places both
 * children and requests the fee. The fee callback, updateFee, stores the fee in the bean and
 * pushes it into each child, waiting for the child's view when needed. getAdditionInfo and
 * incomeAddition both validate the bank-card fee first, then the scan input fee when the bean is
 * in edit mode.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify

import android.view.View
import android.widget.FrameLayout

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.FeeModeEnum
import com.alberix.huilaidian.nagent.common.SettAccTimeServiceEnum
import com.alberix.huilaidian.nagent.trans.impl.SettAccTimeServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SettAccTimeServiceInterface
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputStoreDeviceInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment

import kotlin.concurrent.thread

class ModifyMerchantFeeFragment : BaseFragment() {
    var bankCardFeeFragment: BankCardFeeFragment? = null
    var scanFeeFragment: ScanFeeFragment? = null
    private var orgNo: String? = null
    private var openBankCardTrade: String? = null
    private var mPresenter: InputStoreDeviceInfoPresenter? = null
    private lateinit var settAccTimeServiceInterface: SettAccTimeServiceInterface
    var presenter: MrchRegFeeInterface? = null

    override fun initLayout(): Int = R.layout.fragment_modify_merchant_fee
    /**
     * Shared state: updateFee writes the fee here, the validation methods write request fields
     * into it, and getAdditionInfo hands this same instance to the caller.
     */
    var bean: InputDeviceInfoBean = InputDeviceInfoBean()//输入进件费率对象

    /**
     * 外部fragment获取费率
     */
    fun getAdditionInfo(): Pair<Boolean, InputDeviceInfoBean> {
        // getBankCardFee also sets reqBean.openBankCardTrade as a side effect, so it runs even
        // when edit mode is off. The scan input check only runs if the bank-card check passed.
        var flag = getBankCardFee() //银行卡费率
        if (flag && bean.isEditFee) {
            flag = getInputFee() //检查输入标准费率
        }
        return Pair(flag, bean)
    }

    /**
     * 获取结算账户服务
     */
    fun getCurrentSettAccTimeType(
        type: String,
        fee: String,
        settAccTimeTypes: List<SettAccTimeType>?
    ): SettAccTimeType? {
        // A null list is treated as empty. On a match, the first entry with that type is copied
        // with its default fee replaced, so the list's own entries are left unchanged. With no
        // match, a new FIX-mode entry is built from the enum's type and name, carrying the given
        // fee.
        return if ((settAccTimeTypes ?: arrayListOf()).any { it.settAccTimeType == type }) {
            settAccTimeTypes?.let {
                it.first { feeBean ->
                    feeBean.settAccTimeType == type
                }
            }?.copy(settAccTimeServiceFeeDft = fee)
        } else {
            val settAccTimeTypeBean = SettAccTimeServiceEnum.getSettAccTimeService(type)
            val settAccTimeType = SettAccTimeType()
            settAccTimeType.run {
                this.settAccTimeType = settAccTimeTypeBean.type
                settAccTimeTypeName = settAccTimeTypeBean.typeName
                settAccTimeServiceFeeDft = fee
                mode = FeeModeEnum.FIX.code
            }
            settAccTimeType
        }
    }

    /**
     * 提交费率修改
     */
    fun incomeAddition(incomeAdditionSucess: (AdditionalRsp) -> Unit) {
        var flag = getBankCardFee() //银行卡费率
        if (flag) {
            if (bean.isEditFee) {
                flag = getInputFee() //检查输入标准费率
                if (flag) {
                    // A missing merchant number is sent as an empty string. incomeAddition only
                    // runs inside the modifyApplaction callback, and the caller's callback only
                    // runs inside incomeAddition's callback.
                    val mrchNo = bean.reqBean?.mrchNo ?: ""
                    mPresenter?.modifyApplaction(mrchNo) {
                        mPresenter?.incomeAddition(
                            bean.reqBean,
                            null,
                            bean.equipInfos
                        ) {
                            incomeAdditionSucess(it)
                        }
                    }
                }
            } else {
                val mrchNo = bean.reqBean?.mrchNo ?: ""
                mPresenter?.modifyApplaction(mrchNo) {
                    mPresenter?.incomeAddition(
                        bean.reqBean,
                        bean.fee,
                        bean.equipInfos
                    ) {
                        incomeAdditionSucess(it)
                    }
                }
            }
        }
    }


    /** 费率变化时
     */
    private fun updateFee(fee: MrchFeeBean) {
        bean.fee = fee
        scanFeeFragment?.run {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            // A latch count of zero means the child's view already exists, so it is updated at
            // once. Otherwise a background thread blocks until the latch opens, then posts the
            // update to the main handler so the view is changed on the main thread. Each such call
            // starts its own thread.
            if (countDownLatch.count.toInt() == 0) {
                updateScanFeeData(this@ModifyMerchantFeeFragment.bean)
            } else {
                // 等待子fragment的view创建完成后在主线程更新
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        updateScanFeeData(this@ModifyMerchantFeeFragment.bean)
                    }
                }
            }
        }


        updateBanKCardFee()
    }

    /** 更新银行卡费率
     */
    private fun updateBanKCardFee() {
        val obj = bean
        // There are three cases. If bank cards are unsupported, the frame is hidden. If they are
        // supported and opened, the frame is shown and the scan fragment is refreshed with true.
        // If they are supported but not opened, the frame is hidden and the scan fragment is
        // refreshed with false.
        if (obj.isSupportBankCard) {
            if (obj.openBankCard) {
                // The section is only shown while the view exists. The scan fee fragment
                // is told whether the bank card section is shown.
                view?.findViewById<FrameLayout>(R.id.frameBankCardFee)?.run {
                    visibility = View.VISIBLE
                    scanFeeFragment?.refresh(bean,true)
                }


            } else {
                view?.findViewById<FrameLayout>(R.id.frameBankCardFee)?.run {
                    visibility = View.GONE
                    scanFeeFragment?.refresh(bean,false)
                }
            }
            // The bank-card child is only updated once a fee has been loaded. It uses the same
            // latch-or-wait pattern as the scan child.
            obj.fee?.let {
                bankCardFeeFragment?.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateBankCardFee(this@ModifyMerchantFeeFragment.bean)
                    } else {
                        // 等待子fragment的view创建完成后在主线程更新
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                updateBankCardFee(this@ModifyMerchantFeeFragment.bean)
                            }
                        }
                    }
                }
            }
        } else {
            view?.findViewById<FrameLayout>(R.id.frameBankCardFee)?.run {
                visibility = View.GONE
            }
        }
    }

    override fun initData() {
        mPresenter = InputStoreDeviceInfoPresenter(this);
        settAccTimeServiceInterface = SettAccTimeServiceImpl(this)
        presenter = MrchRegFeePresenter(this)
        val activity = requireActivity()
        val intent = activity.intent
        bankCardFeeFragment = BankCardFeeFragment()
        scanFeeFragment = ScanFeeFragment()

        bean.reqBean.incomLogNo = intent.getStringExtra("KEY_INCOME_LOGNO")
        bean.reqBean.mrchNo = intent.getStringExtra("KEY_MRCHNO")
        orgNo = intent.getStringExtra("KEY_ORG_NO")
        openBankCardTrade = intent.getStringExtra("KEY_OPEN_BANK_CARD_TRADE")

        // Only the exact extra value "1" turns both flags on. A null or any other value leaves
        // bank cards unsupported and closed.
        bean.isSupportBankCard = openBankCardTrade == "1"
        bean.openBankCard = openBankCardTrade == "1"
        bean.mrchFeeRspBody = intent.getParcelableExtra("KEY_MERCHANT_FEE")
        // The IS_SCENE flag is read for this request and reset to false inside the fee callback.
        mPresenter?.getFee(orgNo,AppConfig.getBooleanValue("IS_SCENE", false),
            incomLogNo = bean.reqBean?.incomLogNo,
        ) {
            //银行卡费率
            updateFee(it)
            AppConfig.setBooleanValue("IS_SCENE", false)
        }



        // The child fields are assigned just above, so the elvis fallbacks do not create new
        // instances here.
        fragmentManager?.beginTransaction()?.run {
            replace(R.id.frameBankCardFee, bankCardFeeFragment ?: BankCardFeeFragment())
            replace(R.id.frameScanFee, scanFeeFragment ?: ScanFeeFragment())
            commit()
        }
    }

    /**
     * 检查标准费率输入 是否合理
     */
    private fun getInputFee(): Boolean {
        // If there is no scan fragment, validation fails.
        return scanFeeFragment?.getInputBean(bean) ?: false
    }

    /**
     * 检查银行卡费率数据是否完善
     */
    private fun getBankCardFee(): Boolean {
        val obj = bean
        // The result stays true when bank cards are unsupported or not opened, because only the
        // opened case is checked. A missing bank-card fragment in that case gives false.
        var flag= true
        if (obj.isSupportBankCard) {
            if (obj.openBankCard) {    //支持银行卡并开通
                obj.reqBean.openBankCardTrade = "1"
                //检查银行卡费率
                flag =  bankCardFeeFragment?.getInputBankCardFee(bean.reqBean, bean.fee) ?: false

            } else {
                obj.reqBean.openBankCardTrade = "0"
            }
        } else {
            obj.reqBean.openBankCardTrade = "0"
        }
        return flag
    }

}
