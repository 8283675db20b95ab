/*
 * Runs the same user-number check as UserNoPressenter, but reports results through callbacks
 * passed on each call. Only progress hiding and the 1101 handling go to the IBaseView.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose

class UserNoPressenterNew(mView: IBaseView) {
    var mView: IBaseView = mView

    /**
     * checkSucc receives a non-null UserRspParam. checkFail gets the response code and message, or
     * a fixed pair on transport failure. Each call starts its own subscription, bound to this
     * presenter through autoClose.
     */
    fun checkUserNo(mUserNo: String?, checkSucc: (UserRspParam) -> Unit, checkFail: (String, msg: String) -> Unit) {

        service.getUserInfo(UserReq().apply { reqBody = UserReqParam().apply { userNo = mUserNo } }).async().subscribe({
            mView.hideProgress()
            if (it.isSuccess) {
                checkSucc(it.respDetail ?: UserRspParam())
            } else {
                // Code 1101 calls onError1101 and then still calls checkFail.
                if (it.respCode == "1101") {
                    mView.onError1101()
                }
                checkFail(it.respCode, it.respMsg ?: "")
                TLog.d("javaClass", "checkUserNo", "${it.respCode}:${it.respMsg}")
            }
        }, {
            mView.hideProgress()
            checkFail("-106", "客户经理工号校验异常")
            TLog.d("javaClass", "checkUserNo", "-107:通讯过程中异常")
        }) autoClose this

    }


    var service: IOrgService = IOrgService.newService()
}
