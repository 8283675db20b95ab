/*
 * Runs a card-BIN check for a card number and organisation number, then logs a tracking event and
 * hands the result onward. The response's respDetail decides the branch: when present it goes to
 * the caller's callback, and when null the view's onFail is called instead. The progress indicator
 * is hidden before either branch runs.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.CheckCardBinReq
import com.alberix.huilaidian.nagent.trans.CheckCardBinReqParam
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.interfaces.CheckCardBinInterface
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class CheckCardBinImpl(var view: IBaseView) : IBaseImpl(), CheckCardBinInterface {

    /**
     * This method is not marked override, so callers reach it through the concrete class.
     */
    fun checkCardBin(cardNo: String?, orgNo: String?, onCheckCardBinNext: (cardRespSuccessDetail: CheckCardBinRespParam) -> Unit) {
        apiService.checkCardBin(CheckCardBinReq().apply {
            reqBody = CheckCardBinReqParam(cardNo, orgNo)
        }).async().subscribeBy(view) {
            // Hiding progress first means the indicator is dismissed for both the success branch
            // and the null-detail failure branch.
            view.hideProgress()

            val cardBinRespData = it.respDetail

            // The tracking event is sent even when respDetail is null; every cardBinRespData
            // lookup is null-safe in that case.
            trackEvent("check_card_bin") {
                // The raw card number is passed through encryptBankAcct before it is recorded.
                put("card_num", CheckBankCardUtils.encryptBankAcct(cardNo).logD { "checkCardBin" })
                put("selected_org", cardBinRespData?.shOrgNo)
                put("operator_id", AppConfig.phoneNo)
                // A flag maps to "是" only when it is exactly true; false or null (for example a
                // missing detail) both give "否".
                put("is_org_bin_limited", if (cardBinRespData?.restrictCardBin == true) "是" else "否")
                put("is_card_pass", if (cardBinRespData?.isCheckSuccess == true) "是" else "否")
            }

            // A non-null detail is the only path to onCheckCardBinNext.
            if (cardBinRespData != null) {
                onCheckCardBinNext.invoke(cardBinRespData)
            } else {
                (it.respCode + it.respMsg).logD { "checkCardBin" }
                // The first argument is passed as an empty string, and the response code and
                // message are written only to the debug log.
                view.onFail("", "卡宾校验结果异常")
            }
        }

    }
}
