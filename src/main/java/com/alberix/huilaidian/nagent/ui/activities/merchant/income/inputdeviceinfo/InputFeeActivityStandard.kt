/*
 * Runs the standard merchant fee entry step. It loads existing merchant fees on an update, then
 * default fees, settlement-period options and, when device selection is required, device prices,
 * and hands each result to its fragment. Fragment transactions commit asynchronously, so each
 * update checks the fragment's countDownLatch before touching it. Pressing next validates the
 * fragments into the shared InputDeviceInfoBean and posts the additional-income request. It then
 * submits directly, or first sends the merchant through electronic contract signing, after which a
 * timer polls the sign status every three seconds and submits once signing succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.SettleFeePosition
import com.alberix.huilaidian.nagent.common.isNeedSelectDevice
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackOrderEvent
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.SettAccTimeServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SettAccTimeServiceInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.fee.BankCardFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.FeeDeviceInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.SettAccTimeServiceFeeFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton

/**
 * Request code that callers can compare in onActivityResult; start passes the same value, 13101,
 * as a literal.
 */
const val REQ_CODE_STANDARD_INPUT_FEE: Int = 13101


class InputFeeActivityStandard : BaseActivity() {

    /**
     * Polls the contract sign status after a result comes back; it is null whenever no poll is
     * running, since timeCancel clears it.
     */
    var timer: Timer? = null

    private var mPresenter: InputStoreDeviceInfoPresenter? = null

    var mrchRegBean: MrchRegReqBean? = null

    var feeDecviceFragment: FeeDeviceInfoFragment? = null

    var bankCardFeeFragment: BankCardFeeFragment? = null
    var scanFeeFragment: ScanFeeFragment? = null
    var setServiceFeeFragment: SettAccTimeServiceFeeFragment? = null

    private var settAccTimeServiceInterface: SettAccTimeServiceInterface? = null

    var presenter: MrchRegFeeInterface? = null

    /**
     * Shared state filled by the fragments and the server callbacks; the reqBean inside it becomes
     * the request body on submit.
     */
    var bean = InputDeviceInfoBean()

    /**
     * Contract number from the additional-income response, used later by the sign-status poll.
     */
    private var contractNo: String? = null

    override fun initView() {
        mPresenter = InputStoreDeviceInfoPresenter(this@InputFeeActivityStandard)
        settAccTimeServiceInterface = SettAccTimeServiceImpl(this)
        presenter = MrchRegFeePresenter(this)

        bankCardFeeFragment = BankCardFeeFragment()
        scanFeeFragment = ScanFeeFragment()
        val inputBean = this.bean

        // The caller passes the registration request as Gson JSON; a missing or empty extra leaves
        // mrchRegBean null and the request identifiers unset.
        val mrchRegBeanJson = intent.getStringExtra("MrchRegReqBean")

        if (mrchRegBeanJson?.isNotEmpty() == true) {
            mrchRegBean = Gson().fromJson(mrchRegBeanJson, MrchRegReqBean::class.java)
            mrchRegBean?.let {
                inputBean.reqBean.incomLogNo = it.incomLogNo
                inputBean.reqBean.mrchNo = it.mrchNo
                inputBean.reqBean.useESign = it.useESign
                inputBean.reqBean.channelCode = it.channelCode
            }
        }

        // Starts the fee loading chain; its results arrive in callbacks that can come before the
        // fragments below are attached.
        getMrchFee()

        if (isNeedSelectDevice("02")) {
            mPresenter?.getEquipInfo(mrchRegBean?.orgNo) { updateEuipInfos(it) }
        }

        // commit() is asynchronous, so the fragments are not yet attached when this method
        // returns; the update methods below therefore check each fragment's latch before calling
        // into it.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frameBankCard, bankCardFeeFragment ?: BankCardFeeFragment())
            replace(R.id.frameScanFee, scanFeeFragment ?: ScanFeeFragment())

            setServiceFeeFragment = SettAccTimeServiceFeeFragment()
            replace(R.id.frameSetServiceFee, setServiceFeeFragment!!)

            // The device fragment exists only when device selection is required for "02";
            // otherwise feeDecviceFragment stays null and every call on it is skipped.
            if (isNeedSelectDevice("02")) {
                feeDecviceFragment = FeeDeviceInfoFragment()
                replace(R.id.frameEquipInfo, feeDecviceFragment!!)
            }
            commit()
        }

        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick(block = {
            incomeAddition()
        })

        val itemOpenBankCardTrade = findViewById<UIKitFormItemToggleButton>(R.id.itemOpenBankCardTrade)
        itemOpenBankCardTrade.setToggleButton {
            changeSwitch()
        }
    }

    companion object {

        const val HANDLER_SUCCESS = 1

        const val SIGN_STATUS_SUCCESS = "1"

        fun start(activity: Activity?, mrchRegBean: MrchRegReqBean?) {
            val intent = Intent(activity, InputFeeActivityStandard::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(mrchRegBean))
            activity?.startActivityForResult(intent, 13101)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_fee_standard
    }

    override fun getTitleId(): Int {
        return R.string.comm_income_merchant_fee
    }

    /**
     * Created on the main thread, so a HANDLER_SUCCESS message sent from the sign-status callback
     * cancels the poll timer on the main looper.
     */
    @SuppressLint("HandlerLeak")
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == HANDLER_SUCCESS) {
                timeCancel()
            }
        }
    }

    /**
     * 银行卡费率是否输入完成
     */
    private fun getBankCardFee(): Boolean {
        // Side effect: writes openBankCardTrade "1" or "0" into the request, so this must run
        // before submission even when bank cards are not offered.
        val inputBean = this.bean
        return if (inputBean.isSupportBankCard && inputBean.openBankCard) {
            //判断银行卡费率是否输入完成
            inputBean.reqBean.openBankCardTrade = "1"
            // Returns false when the fragment is absent, which blocks submission.
            bankCardFeeFragment?.getInputBankCardFee(inputBean.reqBean, inputBean.fee) ?: false
        } else {
            inputBean.reqBean.openBankCardTrade = "0"
            true
        }
    }

    /**
     * 判断是否选择设备
     */
    private fun getEquipCunt(): Boolean {
        // Only reached when device selection is required; a null fragment counts as nothing
        // selected.
        if (feeDecviceFragment?.isSelectPos() == true) {
            return true
        } else {
            ToastUtils.toast("请选择POS机设备")
            return false
        }
    }

    private fun getInComeFee() {
        // incomLogNo is passed by name, so mrchNo keeps its null default. The settlement-period
        // fee request starts right away, without waiting for this fee response.
        mPresenter?.getFee(mrchRegBean?.orgNo, mrchRegBean?.isScene, mrchRegBean?.channelCode, incomLogNo = mrchRegBean?.incomLogNo) { updateFee(it) }
        getSettAccTimeServiceFee()
    }

    /**
     * 判断是不是需要二次进件
     */
    private fun getMrchFee() {
        // On an update, the existing merchant fees must be stored in mrchFeeRspBody before
        // getInComeFee runs, because updateSettFee reads them to preselect the saved settlement
        // type.
        if (mrchRegBean?.isUpdate == true) {
            presenter?.getMrchRegFee(
                mrchRegBean?.mrchNo, mrchRegBean?.incomLogNo, 2
            ) { t ->
                bean.mrchFeeRspBody = t
                getInComeFee()
            }
        } else {
            getInComeFee()
        }
    }

    private fun getSettAccTimeServiceFee() {
        settAccTimeServiceInterface?.getSettAccTimeServiceFee(
            mrchRegBean?.orgNo,
            SettleFeePosition.INCOME.code
        ) { updateSettFee(it) }
    }

    /**
     * 进件开通设备
     */
    private fun incomeAddition() {
        val inputBean = this.bean
        // The checks short-circuit from left to right, so the first incomplete fragment stops the
        // rest, and the order depends on whether devices are required. For example, with devices,
        // an invalid settlement fee skips the bank-card and device checks.
        val isInputSuccess = if (isUnSelectDevice()) {
            getBankCardFee() && getInputSettAccTimeServiceFee()
        } else {
            getInputSettAccTimeServiceFee() && getBankCardFee() && getEquipCunt()
        }
        inputBean.reqBean.channelCode = mrchRegBean?.channelCode
        if (isInputSuccess) {
            // When fees are editable, the scan-fee fragment must accept the bean and no fee object
            // is passed, so the request's fee fields stay as they are. Otherwise the presenter
            // copies the default fees from bean.fee into the request.
            if (inputBean.isEditFee) {
                if (getInputFee()) { //判断扫码费率是否输入完成

                    mPresenter?.incomeAddition(
                        inputBean.reqBean,
                        null,
                        inputBean.equipInfos
                    ) {
                        incomeAdditionSucess(it)
                    }
                }
            } else {
                mPresenter?.incomeAddition(
                    inputBean.reqBean,
                    inputBean.fee,
                    inputBean.equipInfos
                ) {
                    incomeAdditionSucess(it)
                }

            }
        }
    }

    private fun incomeAdditionSucess(it: AdditionalRsp) {

        val inputBean = this.bean

        // The response identifiers replace the request's, so the later submitMrch call and the
        // sign-status poll use the log number returned here.
        inputBean.reqBean.incomLogNo = it.incomLogNo
        inputBean.mOrderNo = it.orderNo

        // Signing is needed only when e-sign is on and the status is "0". Submission then waits
        // for the dialog confirmation, or for the polled sign status after the H5 page.
        if (it.useESign == "1" && it.esignStatus == "0") {
            //需要签署电子合同
            contractNo = it.cntNo
            if (it.isH5ESign()) {
                showH5ESign(it.esignH5Url)
            } else {
                showEContractDialog(mrchRegBean, it.esignUrl, it.incomLogNo, it.mrchNo)
            }
        } else {
            //调用提交二次进件的接口
            val incomeReqBean = inputBean.reqBean
            mPresenter?.submitMrch(incomeReqBean.incomLogNo, incomeReqBean.mrchNo) {
                sibmitSucsee()
            }
        }

        // Tracking runs on either path above, right after signing or submission has been started
        // rather than after it completes.
        if (!isUnSelectDevice()) {
            getTAInstance()?.trackOrderEvent(inputBean.equipInfos, mrchRegBean?.mrchNo, "商户进件操作的设备下单", inputBean.mOrderNo)
        }
    }

    private fun showH5ESign(h5Url: String?) {
        NagentHelpActivity.start(this, "电子合同签约", h5Url)

    }

    private fun showEContractDialog(mrchRegBean: MrchRegReqBean?, url: String?, incomLogNo: String?, mrchNo: String?) {
        val dialog = EContractDialog(mrchRegBean, url)
            .setOnSureListener(object : OnSureListener {
                override fun onSure() {
                    doSubmitMrch(incomLogNo, mrchNo)
                }
            })
        dialog.show(supportFragmentManager, "showEContractDialog")
    }

    private fun sibmitSucsee() {
        val mOrderNo = this.bean.mOrderNo;
        // Picks the result screen. With an order number and required devices, a positive total
        // shows the order number (for example, 2 devices at 199.0 give 398.0), and a zero total
        // shows the no-payment message. Any other case shows plain success.
        if (!mOrderNo.isNullOrEmpty() && !isUnSelectDevice()) {
            if (getPaymentAmt(this.bean.equipInfos) > 0) {
                ResultActivity.start(
                    this@InputFeeActivityStandard,
                    "提交成功",
                    bean.mOrderNo
                )
            } else {
                ResultActivity.start(
                    this@InputFeeActivityStandard,
                    true,
                    "提交成功",
                    "费用为零无需支付"
                )

            }
        } else {
            ResultActivity.start(this@InputFeeActivityStandard, true, "提交成功", "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request code and result code; any earlier poll is cancelled before a new
        // timer starts.
        val impl = MrchRegInterfaceImpl(this@InputFeeActivityStandard)
        timeCancel()
        timer = Timer()
        //请求查询合同接口
        var num = 0
        // The first query fires at once, then every 3000 ms. num is read on the timer thread but
        // only incremented on the UI thread, so it counts posted queries. When a tick sees num
        // above 8 the timer is cancelled, yet that tick still posts one more query.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (num > 8) {
                    //三秒查询一次，查询时间为30秒
                    timeCancel()
                }
                runOnUiThread {

                    impl.queryESign(
                        contractNo ?: "",
                        { r: AdditionalRsp, mView: IBaseView ->
                            if (r.signStatus == SIGN_STATUS_SUCCESS) {
                                //发消息停止计时并提交进件
                                handler.obtainMessage(HANDLER_SUCCESS).sendToTarget()
                                // Submission here uses the incomLogNo returned by incomeAddition,
                                // as stored in reqBean, together with reqBean's mrchNo.
                                doSubmitMrch(bean.reqBean.incomLogNo, bean.reqBean.mrchNo)
                                mView.hideProgress()
                            }
                            // Once num exceeds 9, the progress is hidden whatever the status; the
                            // error callback also shows the failure toast at that point.
                            if (num > 9) {
                                mView.hideProgress()
                            }
                        },
                        { _: PublicRsp<AdditionalRsp>, mView: IBaseView ->
                            if (num > 9) {
                                mView.hideProgress()
                                ToastUtils.toast("合同签署失败，请重新提交")
                            }
                        }
                    )
                    num++
                }
            }
        }, 0L, 3000L)
    }

    /**
     * Shared by the contract dialog confirmation and the sign-status poll; success always leads to
     * sibmitSucsee.
     */
    internal fun doSubmitMrch(incomLogNo: String?, mrchNo: String?) {
        //调用提交二次进件的接口
        mPresenter?.submitMrch(incomLogNo, mrchNo) {
            sibmitSucsee()
        }
    }

    override fun onDestroy() {
        // Stops the poll so no further queries are scheduled for this activity once it is
        // destroyed.
        timeCancel()
        super.onDestroy()
    }

    /** 取消计时器  */
    fun timeCancel() {
        timer?.cancel()
        timer = null
    }

    /**
     * 扫码费率是否输入完成
     */
    private fun getInputFee(): Boolean {
        return scanFeeFragment?.getInputBean(bean) ?: false
    }

    /**
     * 结算周期服务费
     */
    private fun getInputSettAccTimeServiceFee(): Boolean {
        return setServiceFeeFragment?.getInputSettAccTimeServiceFee(bean) ?: false
    }

    private var positionName: ArrayList<String> = arrayListOf()

    /**
     * 银行卡费率开关
     */
    private fun changeSwitch() {
        val inputBean = this.bean
        // Flips only the in-memory flag; the config value read when the bean was created is not
        // written back here.
        inputBean.openBankCard = !inputBean.openBankCard
        setSwitchValue(inputBean.openBankCard)
    }

    private fun setSwitchValue(openBankCard: Boolean) {
        // Keeps the toggle, the bank-card frame, the scan-fee fragment and the device fragment in
        // step with one flag; the device fragment receives it only combined with
        // isSupportBankCard.
        findViewById<UIKitFormItemToggleButton>(R.id.itemOpenBankCardTrade)
            .toggleButton?.isChecked = openBankCard

        if (!openBankCard) {
            findViewById<FrameLayout>(R.id.frameBankCardFee).visibility = View.GONE
            scanFeeFragment?.refresh(bean, false)
        } else if (openBankCard) {
            findViewById<FrameLayout>(R.id.frameBankCardFee).visibility = View.VISIBLE
            scanFeeFragment?.refresh(bean, true)
            bankCardFeeFragment?.run {
                println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
                // A latch at zero means the fragment is ready, so the update runs now. Otherwise a
                // background thread waits for the latch and posts the update back to the
                // fragment's main handler, since views must be touched on the UI thread.
                if (countDownLatch.count.toInt() == 0) {
                    updateBankCardFee(this@InputFeeActivityStandard.bean)
                } else {
                    thread {
                        countDownLatch.await()
                        this.mainHandler.post {
                            updateBankCardFee(this@InputFeeActivityStandard.bean)
                        }
                    }
                }
            }
        }

        feeDecviceFragment?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                // Uses the openBankCard parameter, not bean.openBankCard; the two agree for both
                // callers of this method.
                updateEquipInfo(bean.equipInfos, bean.isSupportBankCard && openBankCard)
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        updateEquipInfo(bean.equipInfos, bean.isSupportBankCard && openBankCard)
                    }
                }
            }
        }
    }

    private fun updateBanKCardFee() {

        // When the channel does not support bank cards, both the toggle and the bank-card frame
        // are hidden, so setSwitchValue is only reached when it does.
        if (bean.isSupportBankCard) {
            //渠道支持银行卡交易，才显示银行卡费率
            findViewById<UIKitFormItemToggleButton>(R.id.itemOpenBankCardTrade)?.visibility = View.VISIBLE
            setSwitchValue(bean.openBankCard)
            if( bean.openBankCard){
                findViewById<FrameLayout>(R.id.frameBankCardFee).visibility = View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.frameBankCardFee).visibility = View.GONE
            }
            bankCardFeeFragment?.run {
                println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
                if (countDownLatch.count.toInt() == 0) {
                    updateBankCardFee(this@InputFeeActivityStandard.bean)
                } else {
                    thread {
                        countDownLatch.await()
                        mainHandler.post {
                            updateBankCardFee(this@InputFeeActivityStandard.bean)
                        }
                    }
                }
            }
        } else {
            findViewById<UIKitFormItemToggleButton>(R.id.itemOpenBankCardTrade)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.frameBankCardFee).visibility = View.GONE
        }
    }

    /**
     * 更新设备信息
     */
    private fun updateEuipInfos(list: List<EquipBean>?) {
        // Stored before the fragment update so that getPaymentAmt and the order tracking later see
        // the same list.
        bean.equipInfos = list

        feeDecviceFragment?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                updateEquipInfo(bean.equipInfos, bean.isSupportBankCard && bean.openBankCard)
            } else {
                thread {
                    countDownLatch.await()
                    mainHandler.post {
                        updateEquipInfo(bean.equipInfos, bean.isSupportBankCard && bean.openBankCard)
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, never an element of typeList. The saved type from an earlier merchant fee
     * wins, taking its saved fee, or the type's settAccTimeServiceFeeDft when there is none; for
     * example, saved type "B" with a null fee yields B with its default fee. Failing that, the
     * entry matching defKey is copied unchanged, and no match returns null.
     */
    private fun getCurrentSettAccTimeType(defKey: String, typeList: List<SettAccTimeType>?, feeNew:MrchFeeRspBody?): SettAccTimeType? {
        val type = feeNew?.settAccTimeType ?: ""
        val fee = feeNew?.settAccTimeServiceFee
         if (type.isNotEmpty()) {
            (typeList ?: arrayListOf<SettAccTimeType>()).forEach {
                if (it.settAccTimeType == type ) {
                    return it.copy(settAccTimeServiceFee = fee ?: it.settAccTimeServiceFeeDft )
                }
            }
        }
        (typeList ?: arrayListOf<SettAccTimeType>()).forEach {
            if (it.settAccTimeType == defKey ) {
                return it.copy()
            }
        }
        return null
    }

    private fun updateSettFee(rsp: SettAccTimeServiceFeeRspParam) {

        bean.settAccTimeTypes = rsp.settAccTimeTypes
        // For updates this relies on mrchFeeRspBody already being set by getMrchFee; for new
        // merchants it is null, so the server's default type is chosen.
        bean.currentSettAccTimeType = getCurrentSettAccTimeType(rsp.settAccTimeTypeDft ?: "", bean.settAccTimeTypes, bean.mrchFeeRspBody)

        setServiceFeeFragment?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initSetType(bean)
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
     * 更新费率
     */
    private fun updateFee(mrchFeeBean: MrchFeeBean) {

        // bean.fee feeds the scan-fee fragment, the bank-card fee check and, when fees are not
        // editable, the request's default fees.
        bean.fee = mrchFeeBean

        scanFeeFragment?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this::class.java.name}]")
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

        // Runs after the fee is stored, so the bank-card fragment receives the new bean.fee.
        updateBanKCardFee()

    }

    private fun isUnSelectDevice(): Boolean {
        // Same "02" check that initView makes directly; every submit and result branch on devices
        // goes through it.
        return !isNeedSelectDevice("02")
    }

}
