/*
 * Sends an equipment allocation request through apiService, with the caller's
 * EquipAllocateReqParam used as the body. The call runs through async and is subscribed with the
 * view, and the whole EquipAllotResp goes to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.EquipAllotInterface
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllocateReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllotReq
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllotResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class EquipAllotInterfaceImpl(var mView: IBaseView):IBaseImpl(),EquipAllotInterface{
    override fun equipAllot(
            equipAllocateReqParam: EquipAllocateReqParam,
            onSuccess: (EquipAllotResp) -> Unit
    ) {
        apiService.equipAllot(
                EquipAllotReq().apply {
                    // The progress indicator is shown while the request object is being built, so
                    // it appears before equipAllot is called.
                    mView.showProgress("请稍等......")
                    reqBody=equipAllocateReqParam
                }
        ).async().subscribeBy(mView){
            onSuccess(it)
        }
    }
}
