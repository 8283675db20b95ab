/*
 * Calls apiService.queryAllotEndEquip for a view. The caller's AllotEndEquipReqParam is placed in
 * an AllotEndEquipReq envelope, the call runs through async() and subscribeBy with mView, and
 * onNext forwards the entire AllotEndEquipResp to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.AllotEndEquipInterface
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class AllotEndEquipInterfaceImpl(var mView: IBaseView): IBaseImpl(), AllotEndEquipInterface {
    override fun queryAllotEndEquip(allotEndEquipReqParam: AllotEndEquipReqParam, onSuccess: ((AllotEndEquipResp)  -> Unit))
    {
        val param = AllotEndEquipReq()
        param.reqBody = allotEndEquipReqParam
        // No progress indicator is shown, and the callback receives the response object itself,
        // without the null-default substitution used in the other flows.
        apiService.queryAllotEndEquip(param).async().subscribeBy(
                mView,
                onNext = {
                    onSuccess.invoke(it)
                }
        )
    }
}
