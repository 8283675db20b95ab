/*
 * Serves fixed merchant-transaction data in place of a real IMrchTransService. Each override
 * builds a canned response object and hands it to the retrofit-mock BehaviorDelegate through
 * returningResponse. It then calls the same method on the proxy that returningResponse gives back,
 * so the result arrives as an Observable shaped by the delegate's network behavior, such as delay
 * or simulated failure. The request parameters never change the data returned; the detail and list
 * calls only log them as JSON. No state is kept between calls, so calls can come in any order.
 */
package com.alberix.huilaidian.nagent.trans.test

import android.util.Log

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryResp
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

/**
 * The delegate is the only field; it supplies both the simulated network behavior and the typed
 * proxy that each method calls into.
 */
class MockMrchTansService(private val  delegate: BehaviorDelegate<IMrchTransService>):
    IMrchTransService {

    /**
     * Returns one transaction detail with respCode "0000", whatever params contains.
     */
    override fun getTradeDetail(params: MrchTransDetailReq): Observable<MrchTransDetailRsp> {
        // Writes the request as JSON to the debug log; the tag is the same one getTradeLists uses.
        Log.d("getTradeLists",Gson().toJson(params))
        // returningResponse only fixes the value; it reaches subscribers through the
        // getTradeDetail call chained after it.
        return delegate.returningResponse(
            MrchTransDetailRsp().apply {
                respCode = "0000"
                respDetail = MrchTransDetailRspParam().apply {
                    orgUserNo = "1111"
                    orgName = "测试分公司"
                    mrchName = "测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码测试商户号码"
                    mrchNo = "123445"
                    ordNo = "1234"
                    tradeTime = "2019-08-12 12:34:13"
                    tradeAmt = "78.20"
                    tradeStatus = "1"
                    payChannel = "1"
                    payChannelName = "微信公众号微信"
                    transType = "2"
                    // The sub-type comes from the SubTransType enum here, while the list items
                    // below set a plain string.
                    subTransType = SubTransType.WX.code
                    tradeRemark  = "用于信用卡支付"
                    feeAmt = "2.01"
                    devFormat = "码抢"
                    tradeStatusName = "交易成功"
                    tradeMsg = "交易成功"
                }
            }
        ).getTradeDetail(params)
    }

    /**
     * Returns a single batch of identical list items; any paging fields in params are ignored.
     */
    override fun getTradeLists(params: MrchTransListReq): Observable<MrchTransListResp> {
        Log.d("getTradeLists",Gson().toJson(params))
        return  delegate.returningResponse(
            MrchTransListResp().apply {
                respCode = "0000"
                respDetail = MrchTransListRespParam().apply {
                    orgNo  = "10010004"
                    // totalSize is set independently of the list length: the loop below adds 16
                    // items, while this field says 50.
                    totalSize = 50
                    tradeInfos = arrayListOf<MrchTradeInfo>()
                    tradeInfos?.run{
                        // 0..15 is inclusive, so 16 MrchTradeInfo entries are added, each with the
                        // same values.
                        for(i in 0..15){
                            add(MrchTradeInfo().apply {
                                mrchName = "测试商户号码"
                                mrchNo = "1232423424234"
                                ordNo = "1234"
                                tradeTime = "2019-08-12 12:34:13"
                                tradeAmt = "78.20"
                                tradeStatus = "1"
                                payChannel = "1"
                                payChannelName = "微信公众号微信"
                                transType = "2"
                                subTransType = "WX"
                                tradeStatusName = "交易成功"
                                devFormat = "码抢"
                            })
                        }
                    }
                }
            }
        ).getTradeLists(params)
    }

    /**
     * Returns fixed totals without logging the request.
     */
    override fun getTradeListsSummary(params: MrchTransListReq): Observable<MrchTransListSummaryResp> {
        return  delegate.returningResponse(
            MrchTransListSummaryResp().apply {
                respCode = "0000"
                respDetail = MrchTransListSummaryRespParam().apply {
                    totalTradeAmt = "100012.43"
                    totalFeeAmt = "30.55"
                }
            }
        ).getTradeListsSummary(params)
    }
}
