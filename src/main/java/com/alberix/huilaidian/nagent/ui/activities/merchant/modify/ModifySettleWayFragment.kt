/*
 * Shows the settlement-way step of a merchant modification and embeds a
 * SettAccTimeServiceFeeFragment in frameSetWay. It takes the request numbers, org number and
 * current fee record from the host activity's intent. Each InComeBean event on RxBus fetches the
 * settlement timing types again. The result goes into settleBean, and that same bean is handed to
 * the child once its view exists, which the child's countDownLatch signals. getFeeInfo returns
 * settleBean after storing the child's input check result in it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SettleFeePosition
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.impl.SettAccTimeServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.fee.SettAccTimeServiceFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantFeeFragment
import com.alberix.huilaidian.nagent.util.RxBus
import kotlin.concurrent.thread

class ModifySettleWayFragment : BaseFragment() {

    /**
     * One instance holds the request numbers, fee record, timing types and check flag, and the
     * child fragment reads and checks this same object.
     */
    var settleBean = InputDeviceInfoBean()

    var orgNo = ""
    private var setServiceFeeFragment: SettAccTimeServiceFeeFragment? = null

    private fun updateSettFee(it: SettAccTimeServiceFeeRspParam) {
        settleBean.settAccTimeTypes = it.settAccTimeTypes
        // Picks the current type from the stored fee record, using "" and "0.00" when the record
        // or its fields are null, and calls a helper on a new ModifyMerchantFeeFragment.
        settleBean.currentSettAccTimeType = ModifyMerchantFeeFragment().getCurrentSettAccTimeType(
            settleBean.mrchFeeRspBody?.settAccTimeType ?: "",
            settleBean.mrchFeeRspBody?.settAccTimeServiceFee ?: "0.00",
            settleBean.settAccTimeTypes
        )
        setServiceFeeFragment?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name }]")
            // A count of 0 means the child's view is already created, so it can be set up on the
            // calling thread right away.
            if (countDownLatch.count.toInt() == 0){
                initSetType(this@ModifySettleWayFragment.settleBean)
            }else{
                // View not created yet: wait off the main thread, then initialise on the main thread
                thread {
                    // Blocks only this worker thread until the child's latch reaches zero, and the
                    // post below moves initSetType back onto the main thread.
                    countDownLatch.await()
                    mainHandler.post {
                        initSetType(this@ModifySettleWayFragment.settleBean)

                    }
                }
            }
        }
    }

    fun getFeeInfo(): InputDeviceInfoBean {
        settleBean.checkSettleFee = getInputSettAccTimeServiceFee()
        return settleBean
    }

    override fun initLayout(): Int {
        return R.layout.fragment_settle_way
    }


    override fun initData() {
        val intent = requireActivity().intent
        setServiceFeeFragment = SettAccTimeServiceFeeFragment()
        settleBean.reqBean.incomLogNo = intent.getStringExtra(KEY_INCOME_LOGNO)
        settleBean.reqBean.mrchNo = intent.getStringExtra(KEY_MRCHNO)
        settleBean.mrchFeeRspBody = intent.getParcelableExtra<MrchFeeRspBody>(KEY_MERCHANT_FEE)
        // Throws when the activity was started without KEY_ORG_NO.
        orgNo = intent.getStringExtra(KEY_ORG_NO)!!
        fragmentManager?.beginTransaction()?.apply {
            replace(R.id.frameSetWay, setServiceFeeFragment ?: SettAccTimeServiceFeeFragment())
            commit()
        }
        // Every InComeBean event starts a new fee request, so the child can be set up more than
        // once.
        RxBus.subscribe(requireActivity(), InComeBean::class.java) {
            updateView()
        }
    }

    fun updateView() {
        // Asks for the types for orgNo at the UPDATE position, and the callback passes the
        // response to updateSettFee.
        SettAccTimeServiceImpl(this).getSettAccTimeServiceFee(
                orgNo,
                SettleFeePosition.UPDATE.code
        ) {
            updateSettFee(it)
        }

    }

    private fun getInputSettAccTimeServiceFee(): Boolean {
        // Returns false when the child fragment has not been created.
        return setServiceFeeFragment?.getInputSettAccTimeServiceFee(settleBean) ?: false
    }
}
