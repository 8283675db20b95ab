/*
 * Lets a user edit a merchant's fees. It reads the merchant number, income log number, org number,
 * bank-card flag and existing fee body from the launching Intent, and hosts three fee fragments.
 * It then fetches fee data and settlement-time service-fee options. Results are stored in the
 * shared `bean` and pushed into each fragment, deferred until that fragment's countDownLatch
 * reaches zero. On the next button, fragment inputs are gathered into `bean`; if they pass,
 * modifyApplaction, incomeAddition and submitMrch run as a chain, each starting only inside the
 * previous call's callback, ending on ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.FeeModeEnum
import com.alberix.huilaidian.nagent.common.SettAccTimeServiceEnum
import com.alberix.huilaidian.nagent.common.SettleFeePosition
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.impl.SettAccTimeServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SettAccTimeServiceInterface
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputStoreDeviceInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.SettAccTimeServiceFeeFragment
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.onClick

@Deprecated(message = "没用到该页面了")
class ModifyMerchantFeeInfoActivity : BaseActivity() {
    companion object {
        private const val KEY_INCOME_LOGNO = "KEY_INCOME_LOGNO"
        private const val KEY_MRCHNO = "KEY_MRCHNO"
        private const val KEY_ORG_NO = "KEY_ORG_NO"
        private const val KEY_OPEN_BANK_CARD_TRADE = "KEY_OPEN_BANK_CARD_TRADE"
        private const val KEY_MERCHANT_FEE = "KEY_MERCHANT_FEE"

        /**
         * Builds the launch Intent; each extra is stored under a key that initView reads back, so
         * a key renamed in only one of the two places arrives as null.
         */
        fun start(
            activity: Activity, incomLogNo: String?,
            mrchNo: String?, orgNo: String?, openBankCardTrade: String?, mrchFeeRspBody: MrchFeeRspBody?
        ) {
            val intent = Intent(activity, ModifyMerchantFeeInfoActivity::class.java)
            intent.putExtra(KEY_INCOME_LOGNO, incomLogNo)
            intent.putExtra(KEY_MRCHNO, mrchNo)
            intent.putExtra(KEY_ORG_NO, orgNo)
            intent.putExtra(KEY_OPEN_BANK_CARD_TRADE, openBankCardTrade)
            intent.putExtra(KEY_MERCHANT_FEE, mrchFeeRspBody)
            activity.startActivity(intent)
        }
    }


    /**
     * Shared state: the fetch callbacks write fees and settlement types into it, the input
     * gatherers write request fields into it, and submission reads it.
     */
    var bean = InputDeviceInfoBean()
    private var mPresenter: InputStoreDeviceInfoPresenter? = null
    var presenter: MrchRegFeeInterface? = null
    private var settAccTimeServiceInterface: SettAccTimeServiceInterface? = null
    var bankCardFeeFragment: BankCardFeeFragment? = null
    var scanFeeFragment: ScanFeeFragment? = null
    var setServiceFeeFragment: SettAccTimeServiceFeeFragment? = null


    private var openBankCardTrade: String? = null
    private var orgNo: String? = null

    override fun getTitleId() = R.string.comm_modify_merchant_fee

    override fun getLayoutId() = R.layout.activity_modify_merchant_fee


    override fun initView() {

        mPresenter = InputStoreDeviceInfoPresenter(this)

        settAccTimeServiceInterface = SettAccTimeServiceImpl(this)

        // Created before getFee is called, so the callback's updates target the same instances
        // that the transaction below adds.
        bankCardFeeFragment = BankCardFeeFragment()
        scanFeeFragment = ScanFeeFragment()

        bean.reqBean.incomLogNo = intent.getStringExtra(KEY_INCOME_LOGNO)
        bean.reqBean.mrchNo = intent.getStringExtra(KEY_MRCHNO)
        orgNo = intent.getStringExtra(KEY_ORG_NO)

        openBankCardTrade = intent.getStringExtra(KEY_OPEN_BANK_CARD_TRADE)
        // Only the exact string "1" enables bank-card trading; null, "0" or any other value
        // disables both flags.
        bean.isSupportBankCard = (openBankCardTrade == "1")
        bean.openBankCard = (openBankCardTrade == "1")

        bean.mrchFeeRspBody = intent.getParcelableExtra(KEY_MERCHANT_FEE)
        // Runs before the fragments are committed, so fee data can arrive before a fragment is
        // ready; the update methods wait on each fragment's latch for this reason.
        mPresenter?.getFee(orgNo, incomLogNo = bean.reqBean.incomLogNo) {
            updateFee(it)
        }
        getSettAccTimeServiceFee()
        supportFragmentManager.beginTransaction().run {
            replace(R.id.frameBankCardFee, bankCardFeeFragment ?: BankCardFeeFragment())
            replace(R.id.frameScanFee, scanFeeFragment ?: ScanFeeFragment())
            // Assigning the field here is what lets updateSettFee reach the fragment later.
            val settAccTimeServiceFeeFragment = SettAccTimeServiceFeeFragment()
            setServiceFeeFragment = settAccTimeServiceFeeFragment
            replace(R.id.frameSetServiceFee, settAccTimeServiceFeeFragment)
            commit()
        }
        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick {
            incomeAddition()
        }
    }


    /**
     * @return true 费率都输入正确  false 费率有问题
     */
    private fun getInputFee(): Boolean {
        // A missing fragment counts as invalid input, so submission stops.
        return scanFeeFragment?.getInputBean(bean) ?: false
    }

    /**
     * 获取结算服务费库的输入费率
     *
     * @return true 输入的费率都正确
     */
    private fun getInputSettAccTimeServiceFee(): Boolean {
        return setServiceFeeFragment?.getInputSettAccTimeServiceFee(bean) ?: false
    }


    /**
     * 获取银行卡提交的费率
     *
     * @return true 表示获取成功  false 表示获取失败
     */
    private fun getBankCardFee(): Boolean {
        val b = bean
        // Bank-card fees are read only when the merchant both supports and opens bank cards.
        // Otherwise openBankCardTrade is set to "0" and the check passes.
        if ((b.isSupportBankCard) && (b.openBankCard)) {
            b.reqBean.openBankCardTrade = "1"
            return bankCardFeeFragment?.getInputBankCardFee(b.reqBean, b.fee) ?: false
        } else {
            b.reqBean.openBankCardTrade = "0"
            return true
        }

    }

    private fun getSettAccTimeServiceFee() {
        settAccTimeServiceInterface?.getSettAccTimeServiceFee(
            orgNo, SettleFeePosition.UPDATE.code
        ) {
            updateSettFee(it)
        }
    }

    /**
     * 提交入账操作
     */
    private fun incomeAddition() {
        val b = bean
        // && short-circuits, so invalid bank-card input means the settlement fee is never read.
        // getBankCardFee also sets reqBean.openBankCardTrade before anything is sent.
        if (getBankCardFee() && getInputSettAccTimeServiceFee()) {
            // In edit mode the scan inputs are validated and written into bean, and incomeAddition
            // gets null instead of a fee. Otherwise the loaded b.fee is sent unvalidated.
            if (b.isEditFee) {
                if (getInputFee()) {
                    // A null merchant number is sent as an empty string.
                    mPresenter?.modifyApplaction(b.reqBean?.mrchNo ?: "") {
                        mPresenter?.incomeAddition(b.reqBean, null, b.equipInfos) {
                            incomeAdditionSucess(it)
                        }
                    }
                }
            } else {
                mPresenter?.modifyApplaction(b.reqBean?.mrchNo ?: "") {
                    mPresenter?.incomeAddition(b.reqBean, b.fee, b.equipInfos) {
                        incomeAdditionSucess(it)
                    }
                }
            }

        }
    }


    private fun incomeAdditionSucess(additionalRsp: AdditionalRsp) {
        // The order number is kept, and submission uses the log and merchant numbers from the
        // response, not the ones from the Intent.
        bean.mOrderNo = additionalRsp.orderNo
        gotoSubmit(additionalRsp.incomLogNo, additionalRsp.mrchNo)
    }

    /**
     * 跳到申请信息提交流程
     */
    private fun gotoSubmit(incomLogNo: String?, mrchNo: String?) {
        mPresenter?.submitMrch(incomLogNo, mrchNo) {
            submitSuccess()
        }
    }

    /**
     * 提交成功
     */
    private fun submitSuccess() {
        ResultActivity.start(this, true, "提交成功", "")
    }

    //更新银行卡信息
    private fun updateBanKCardFee() {
        val b = bean
        // The bank-card frame is shown only when the merchant supports and opens bank cards; an
        // unsupported merchant is hidden and its fragment is never updated.
        if (b.isSupportBankCard) {
            if (b.openBankCard) {
                findViewById<FrameLayout>(R.id.frameBankCardFee).also { it.visibility = View.VISIBLE }
            } else {
                findViewById<FrameLayout>(R.id.frameBankCardFee).also { it.visibility = View.GONE }
            }
            // Without a loaded fee there is nothing to show, so the fragment keeps its current
            // content.
            if (b.fee != null) {
                bankCardFeeFragment?.run {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], " +
                            "fragment = [${this.javaClass.name}]")
                    // A count of zero lets the update run at once. Otherwise a background thread
                    // blocks on await and then posts the update through mainHandler, so the
                    // fragment is never filled before its latch opens.
                    if (countDownLatch.count.toInt() == 0) {
                        updateBankCardFee(b)
                    } else {
                        thread {
                            countDownLatch.await()
                            mainHandler.post {
                                // The posted block reads bean when it runs, not when it was
                                // queued.
                                updateBankCardFee(bean)
                            }
                        }
                    }
                }

            }
        } else {
            findViewById<FrameLayout>(R.id.frameBankCardFee).also { it.visibility = View.GONE }
        }
    }


    /**
     * Called from the getFee callback. It stores the fee first because updateBanKCardFee checks
     * bean.fee for null.
     */
    private fun updateFee(fee: MrchFeeBean) {
        bean.fee = fee
        scanFeeFragment?.run {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], " +
                    "fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                updateScanFeeData(bean)
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        updateScanFeeData(bean)
                    }
                }
            }
        }
        updateBanKCardFee()
    }

    private fun updateSettFee(param: SettAccTimeServiceFeeRspParam) {
        bean.settAccTimeTypes = param.settAccTimeTypes
        val b = bean
        // A missing response body or field falls back to type "" and fee "0.00".
        val type = b.mrchFeeRspBody?.settAccTimeType ?: ""
        val fee = bean.mrchFeeRspBody?.settAccTimeServiceFee ?: "0.00"
        // Picks the option matching the merchant's current type before the fragment is initialised
        // with it.
        b.currentSettAccTimeType =
            getCurrentSettAccTimeType(type, fee, bean.settAccTimeTypes)

        setServiceFeeFragment?.run {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], " +
                    "fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initSetType(b)
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        initSetType(bean)
                    }
                }
            }
        }
    }

    /**
     * The first option whose type equals `type` is returned as a copy with its default fee
     * replaced. For example, with options [A, B], type "B" and fee "0.38", the result is a copy of
     * B with settAccTimeServiceFeeDft "0.38", and the list keeps its original values.
     */
    private fun getCurrentSettAccTimeType(
        type: String,
        fee: String, settAccTimeTypes: List<SettAccTimeType>?
    ): SettAccTimeType {
        settAccTimeTypes?.forEach {
            if (it.settAccTimeType == type) {
                return it.copy(settAccTimeServiceFeeDft = fee)
            }
        }

        // With no match or a null list, a fixed-mode type is built from the enum lookup, and the
        // merchant's fee is kept as its default.
        val enum = SettAccTimeServiceEnum.getSettAccTimeService(type)
        return SettAccTimeType().apply {
            settAccTimeType = enum.type
            settAccTimeTypeName = enum.typeName
            settAccTimeServiceFeeDft = fee
            mode = FeeModeEnum.FIX.code
        }
    }
}
