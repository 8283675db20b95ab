/*
 * Fakes IUnionService with a fixed modify result and a fixed merchant detail record. Each method
 * wraps a prepared response in the retrofit-mock BehaviorDelegate through returningResponse. It
 * then calls a method on the proxy, so the object is emitted as an Observable under the delegate's
 * simulated network behavior. The param arguments are never read. v2ysfDetail and ysfDetail build
 * field-for-field identical UnionMerchantDetail objects, so a change to the sample data must be
 * made in both places to keep them matching. No state is carried between calls.
 */
package com.alberix.huilaidian.nagent.trans.test

import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReq
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantRsp
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReq
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailResp

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockUnionService(private val delegate: BehaviorDelegate<IUnionService>):IUnionService {
    /**
     * respDetail is set to a second, freshly built ModifyUnionMerchantRsp, so the nested object
     * carries only default values.
     */
    override fun modifyUnionMsg(param: ModifyUnionMerchantReq): Observable<ModifyUnionMerchantRsp> {
        return delegate.returningResponse(ModifyUnionMerchantRsp().apply {
            this.respCode = "0000"
            this.respMsg = "交易成功"
            this.respDetail = ModifyUnionMerchantRsp()
        }).modifyUnionMsg(param)
    }

    /**
     * Returns the same sample merchant record that ysfDetail returns, whatever param contains.
     */
    override fun v2ysfDetail(param: UnionQueryDetailReq): Observable<UnionQueryDetailResp> {
        return delegate.returningResponse(UnionQueryDetailResp().apply {
            this.respCode = "0000"
            this.respMsg = "交易成功"
            this.respDetail = UnionMerchantDetail().apply {
                mrchNo = "123456"
                outMrchNo = "12345676575"
                mrchName = "测试商户"
                mrchStatus = "2"
                picStatus = "0"
                mrchMsg = "营业场所照不合格"
                tranStatus = "0"
                tranNum = "1"
                submitUser = "m某某"
                submitUserPhone = "1300120013"
                emsUserNo = "123456"
                storeManagerName = "大宝"
                storePhoneNo = "13000000000"
                storeAddress = "某某测试地址"
                activityType = "01"
                // All three picture fields hold the same path string, which is a relative path
                // rather than a full URL.
                cashierPicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeFrontPicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeInhousePicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
            }
        }).ysfDetail(param)
    }

    /**
     * Returns the fixed merchant detail with respCode "0000"; param is passed only to the proxy
     * call.
     */
    override fun ysfDetail(param: UnionQueryDetailReq): Observable<UnionQueryDetailResp> {
        return delegate.returningResponse(UnionQueryDetailResp().apply {
            this.respCode = "0000"
            this.respMsg = "交易成功"
            this.respDetail = UnionMerchantDetail().apply {
                mrchNo = "123456"
                outMrchNo = "12345676575"
                mrchName = "测试商户"
                mrchStatus = "2"
                picStatus = "0"
                mrchMsg = "营业场所照不合格"
                tranStatus = "0"
                tranNum = "1"
                submitUser = "m某某"
                submitUserPhone = "1300120013"
                emsUserNo = "123456"
                storeManagerName = "大宝"
                storePhoneNo = "13000000000"
                storeAddress = "某某测试地址"
                activityType = "01"
                cashierPicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeFrontPicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
                storeInhousePicUrl = "/comm/file/nagent_api/202008101123/306CC58C50BEF77A81428C5732B2BC737B5E8BEE6B363F60596C243919F778D8/cb4225f24a3a4edb8c5b58d28e32b1e0"
            }
        }).ysfDetail(param)
    }
}
