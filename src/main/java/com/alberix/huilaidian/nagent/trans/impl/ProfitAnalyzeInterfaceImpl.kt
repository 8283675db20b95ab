/*
 * Forwards a profit analysis query to apiService and delivers the response to the caller through
 * onSuccess, passing mView to subscribeBy as the other request wrappers do.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.ProfitAnalyzeInterface
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeParam
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeReq
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ProfitAnalyzeInterfaceImpl(var mView: IBaseView):IBaseImpl(), ProfitAnalyzeInterface {

    override fun profitAnalyze(profitAnalyzeReq: ProfitAnalyzeParam, onSuccess: (ProfitAnalyzeResp) -> Unit) {
        // A new ProfitAnalyzeParam is built and only mode, startTime, endTime and
        // totalClassificationType are copied into it, so any other field set on the caller's
        // object is not sent with the request.
        val param = ProfitAnalyzeParam()
        param.mode = profitAnalyzeReq.mode
        param.startTime = profitAnalyzeReq.startTime
        param.endTime = profitAnalyzeReq.endTime
        param.totalClassificationType = profitAnalyzeReq.totalClassificationType
        apiService.profitAnalyze(ProfitAnalyzeReq().apply { reqBody = param }).async().subscribeBy(mView,onNext = onSuccess)
    }
}
