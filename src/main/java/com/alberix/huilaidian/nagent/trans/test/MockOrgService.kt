/*
 * Stands in for IOrgService with hard-coded organization and user data. Each method puts a
 * prepared response into the retrofit-mock BehaviorDelegate with returningResponse. It then
 * invokes the matching method on the returned proxy, which emits that object as an Observable
 * under the delegate's simulated network behavior. Input parameters do not affect the output; only
 * getOrgLists logs them. Nothing is stored between calls.
 */
package com.alberix.huilaidian.nagent.trans.test

import android.util.Log

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.trans.CustomerManagerReq
import com.alberix.huilaidian.nagent.trans.CustomerManagerResp
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRsp
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRsp
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam

import io.reactivex.Observable

import retrofit2.mock.BehaviorDelegate

class MockOrgService(private val delegate: BehaviorDelegate<IOrgService>): IOrgService {
    override fun getOrgLists(params: OrgReq): Observable<OrgRsp> {
        // Logs the request as JSON at debug level before building the response.
        Log.d("getOrgLists:", Gson().toJson(params))
        return delegate.returningResponse(
            OrgRsp().apply {
                respCode = "0000"
                respDetail = OrgRspParam().apply {
                    // This current org number is the same as the number of the last child entry
                    // added below.
                    currOrgNo = "10010004"
                    currOrgName = "黑龙江测试分公司"
                    leaf = "1"
                    // Four OrgInfo children are added in the order 10010002, 10010001, 10010003,
                    // 10010004, so callers receive them unsorted by number.
                    orgInfos = arrayListOf<OrgInfo>()?.also {
                        it.add(OrgInfo().apply {
                            orgNo = "10010002"
                            orgName = "黑龙江测试分公司2"
                        })
                        it.add(OrgInfo().apply {
                            orgNo = "10010001"
                            orgName = "黑龙江测试分公司1"
                        })
                        it.add(OrgInfo().apply {
                            orgNo = "10010003"
                            orgName = "黑龙江测试分公司3"
                        })
                        it.add(OrgInfo().apply {
                            orgNo = "10010004"
                            orgName = "黑龙江测试分公司5"
                        })
                    }
                }
            }
        ).getOrgLists(params)
    }

    /**
     * Returns a fixed user; the request is neither logged nor read.
     */
    override fun getUserInfo(params: UserReq): Observable<UserRsp> {
        return delegate.returningResponse(
            UserRsp().apply {
                respCode = "000"
                respDetail = UserRspParam().apply {
                    userNo  = "2300001"
                    userName = "展业测试人01"
                }
            }
        ).getUserInfo(params)
    }

    /**
     * Returns a CustomerManagerResp carrying only its constructor defaults, since no field is set
     * on it.
     */
    override fun getCustomerManager(params: CustomerManagerReq): Observable<CustomerManagerResp> {
        return delegate.returningResponse(
            CustomerManagerResp()
        ).getCustomerManager(params)
    }
}
