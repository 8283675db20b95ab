/*
 * Performs one e-signature status poll on the UI thread for SignPollTask, querying by the
 * activity's contract number, or "" when that is null. A signed status ("1") sends message 1 to
 * the activity's handler to stop polling, submits the merchant and hides progress. The counter in
 * task.num is shared with the timer task and grows by one per poll. Once it exceeds 9, either
 * callback hides progress, and the error path also shows a toast saying signing failed and asking
 * for resubmission.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.util.ToastUtils

internal class SignPollRunnable(val task: SignPollTask) : Runnable {
    override fun run() {
        this.task.mrchRegInterface.queryESign(this.task.activity.contractNo
                ?: "",
                object : ((AdditionalRsp, IBaseView) -> Unit) {
                    override fun invoke(resp: AdditionalRsp, mView: IBaseView) {
                        if (resp.signStatus == "1") {
                            this@SignPollRunnable.task.activity.handler.obtainMessage(1).sendToTarget()
                            this@SignPollRunnable.task.activity.submitMrch(this@SignPollRunnable.task.activity.inComeBean.merchReqBean?.incomLogNo
                                    , this@SignPollRunnable.task.activity.inComeBean.merchReqBean?.mrchNo
                                    ?: "", this@SignPollRunnable.task.activity.tabPos)
                            mView.hideProgress()
                        }
                        // Past 9 polls, progress is hidden even while the status is still
                        // unsigned.
                        if (this@SignPollRunnable.task.num.element > 9) {
                            mView.hideProgress()
                        }
                    }

                }, object : ((PublicRsp<AdditionalRsp>, IBaseView) -> Unit) {
            override fun invoke(rsp: PublicRsp<AdditionalRsp>, mView: IBaseView) {
                if (this@SignPollRunnable.task.num.element > 9) {
                    mView.hideProgress()
                    ToastUtils.toast("合同签署失败，请重新提交")
                }
            }

        })
        // Counts the poll as soon as the query is issued, so callbacks running after this line see
        // the raised value.
        this.task.num.element++
    }

}
