/*
 * Supplies canned public lookup data for industries, banks, dictionary entries, parameters and
 * areas in place of IPublicService. Every method builds its response and registers it with the
 * retrofit-mock BehaviorDelegate through returningResponse. It then calls the same method on the
 * proxy, so the value arrives as an Observable subject to the delegate's delay and failure
 * settings. None of the request parameters are read, and no state is shared between calls.
 * getIndustryInfo and getAreaInfo return freshly constructed responses with no fields set, while
 * the other methods fill in respCode "0000" and a detail list.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.common.DicCode
import com.alberix.huilaidian.nagent.common.DicType
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.IndustryReq
import com.alberix.huilaidian.nagent.trans.IndustryResp
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.ParamReq
import com.alberix.huilaidian.nagent.trans.respbean.AreaResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoRespParam
import com.alberix.huilaidian.nagent.trans.respbean.DicInfo
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfo
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRsp
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockPublicService (private val delegate:BehaviorDelegate<IPublicService>):IPublicService {
    /**
     * No field is set, so callers receive whatever defaults IndustryResp's constructor gives.
     */
    override fun getIndustryInfo(params: IndustryReq): Observable<IndustryResp> {
        return delegate.returningResponse(
            IndustryResp()
        ).getIndustryInfo(params)
    }

    override fun getBankInfo(params: BankInfoReq): Observable<BankInfoResp> {
        return delegate.returningResponse(
            BankInfoResp().apply {
                respCode = "0000"
                respDetail = BankInfoRespParam().apply {
                    // Paging values are fixed at page 1 and pageSize 15, with totalSize 10,
                    // whatever page the request asks for.
                    page = 1
                    pageSize = 15
                    totalSize = 10
                    bankInfos = arrayListOf<BankInfo>()?.also {
                        // 1 until 10 excludes 10, so i runs 1 through 9 and nine default BankInfo
                        // objects are added, one fewer than totalSize.
                        for(i in 1 until 10){
                            it.add(BankInfo())
                        }
                    }
                }
            }
        ).getBankInfo(params)
    }

    override fun getDicInfo(params: DicInfoReq): Observable<DicInfoRsp> {
        return delegate.returningResponse(
            DicInfoRsp().apply {
                respCode = "0000"
                respMsg = "查询成功"
                respDetail = DicInfoRspParam().apply {
                    // Four dictionary entries of the REGULAR type are returned, keyed by DicCode
                    // in this order: PHONE, BANK_CARD_NO, ID and LICENSE.
                    dicInfos = arrayListOf<DicInfo>()?.also {
                        it.add(DicInfo().apply {
                            dicType = DicType.REGULAR.code
                            dicCode = DicCode.PHONE.code
                            // The \$ keeps the dollar sign as the regex end anchor instead of
                            // starting a Kotlin string template, and each doubled backslash
                            // becomes a single backslash in the pattern.
                            dicCodeValue = "^(((\\+\\d{2}-)?0\\d{2,3}-\\d{7,8})|((\\+\\d{2}-)?(\\d{2,3}-)?([1][3,4,5,7,8,9][0-9]\\d{8})))\$"
                            dicStatus = ""
                        })
                        it.add(DicInfo().apply {
                            dicType = DicType.REGULAR.code
                            dicCode = DicCode.BANK_CARD_NO.code
                            dicCodeValue = ""
                            dicStatus = ""
                        })
                        it.add(DicInfo().apply {
                            dicType = DicType.REGULAR.code
                            dicCode = DicCode.ID.code
                            dicCodeValue = ""
                            dicStatus = ""
                        })
                        it.add(DicInfo().apply {
                            dicType = DicType.REGULAR.code
                            dicCode = DicCode.LICENSE.code
                            // The same escaping applies here, so the stored pattern ends with a
                            // literal $ anchor.
                            dicCodeValue = "^([123456789ABCDEFGY]{1})([1239]{1})([0-9]{6})([0-9ABCDEFGHIJKLMNOPQRSTUVWXYZ]{9})([0-9ABCDEFGHJKLMNPQRTUWXY])\$"
                            dicStatus = ""
                        })
                    }
                }
            }
        ).getDicInfo(params)
    }

    override fun getParamInfo(params: ParamReq): Observable<ParamInfoRsp> {
        return delegate.returningResponse(
            ParamInfoRsp().apply {
                respCode = "0000"
                respDetail = ParamInfoRspParam().apply {
                    // Both ParamInfo entries share paramCode T1 and differ only by paramType, so a
                    // lookup has to match on both fields to tell them apart.
                    paramInfos = arrayListOf<ParamInfo>()?.also {
                        it.add(ParamInfo().apply {
                            paramType = "P0001"
                            paramCode = "T1"
                            paramCodeValue
                        })
                        it.add(ParamInfo().apply {
                            paramType = "P0002"
                            paramCode = "T1"
                            paramCodeValue
                        })
                    }
                }
            }
        ).getParamInfo(params)
    }

    /**
     * Like getIndustryInfo, this returns an AreaResp holding constructor defaults only.
     */
    override fun getAreaInfo(params: AreaInfoReq): Observable<AreaResp> {
        return delegate.returningResponse(
            AreaResp()
        ).getAreaInfo(params)
    }
}
