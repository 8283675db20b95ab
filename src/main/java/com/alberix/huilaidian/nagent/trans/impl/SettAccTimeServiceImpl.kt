/*
 * Fetches the real-time settlement fee. getSettAccTimeServiceFee builds a request whose reqBody
 * carries the org number and position. It sends the request through the V3 endpoint of apiService
 * and hands the response detail to updateSettFee.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.SettAccTimeServiceInterface
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * 实时结算手续费的接口实现
 */
class SettAccTimeServiceImpl  constructor(var mView: IBaseView) : IBaseImpl(), SettAccTimeServiceInterface {

    /**
     * 获取实时结算手续费界面的实时结算手续费
     */
    override fun getSettAccTimeServiceFee(mOrgNo:String?, mPosition: String,updateSettFee:(data:SettAccTimeServiceFeeRspParam)->Unit)  {
        // When respDetail is null, the callback gets a freshly built SettAccTimeServiceFeeRspParam
        // instead, so updateSettFee never receives null.
        apiService.getSettAccTimeServiceFeeV3(
            SettAccTimeServiceFeeReq().apply {
                this.reqBody = SettAccTimeServiceFeeReqParam().apply {
                    // mOrgNo may be null and is copied as given.
                    this.orgNo = mOrgNo
                    this.position = mPosition
                }
            }).async()
            .subscribeBy(mView,onNext={
                updateSettFee(it.respDetail ?: SettAccTimeServiceFeeRspParam())
            })
    }
}
