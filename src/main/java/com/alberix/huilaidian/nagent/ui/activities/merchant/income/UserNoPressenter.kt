/*
 * Checks a customer-manager user number against the org service asynchronously and reports the
 * result to a UserNoView. checkUserNo builds a UserReq holding the number and subscribes; both the
 * response callback and the error callback hide progress first. The subscription is tied to this
 * presenter through autoClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose

class UserNoPressenter(mView: UserNoView) : UserNoInterface {
    var mView: UserNoView = mView

    override fun checkUserNo(mUserNo: String?) {

        service.getUserInfo(UserReq().apply { reqBody = UserReqParam().apply { userNo = mUserNo } }).async().subscribe({
            mView.hideProgress()
            if (it.isSuccess) {
                // A missing respDetail is replaced with an empty UserRspParam, so checkSucc never
                // receives null.
                mView.checkSucc(it.respDetail?:UserRspParam())
            } else {
                // Code 1101 triggers onError1101 before checkFail, not instead of it.
                if(it.respCode=="1101"){
                    mView.onError1101()
                }
                mView.checkFail(it.respCode, it.respMsg?:"")
                TLog.d("javaClass", "checkUserNo", "${it.respCode}:${it.respMsg}")
            }
        }, {
            mView.hideProgress()
            // Transport errors reach the view as a fixed code and message.
            mView.checkFail("-106", "客户经理工号校验异常")
            TLog.d("javaClass", "checkUserNo", "-107:通讯过程中异常")
        }) autoClose this


    }


    var service: IOrgService = IOrgService.newService()
}
