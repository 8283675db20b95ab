/*
 * Checks for an app update. The sign type goes into a VersionReq, which is sent through apiService
 * and made asynchronous. The result goes through subscribeBy(mView), and the subscription is tied
 * to this instance with autoClose. The view is non-null here, so progress calls are made directly.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.VersionReq
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.VersionInterface
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class VersionInterfaceImpl(var mView: IBaseView) : IBaseImpl(), VersionInterface {

    override fun getVersion(mSignType: String, onNext: (VersionInfo)->Unit) {
        mView.showProgress("检查更新中......")
        apiService.getVersionInfo(VersionReq().apply {
                signType = mSignType
            })
                .async()
                .subscribeBy(mView) {
                    // The progress indicator shown before the request is hidden in the result
                    // lambda. A success with a null respDetail becomes a default VersionInfo.
                    // Otherwise respCode and respMsg go to mView.onFail instead of onNext.
                    mView.hideProgress()
                    if (it.isSuccess()) {
                        onNext.invoke(it.respDetail ?: VersionInfo())
                    } else {
                        mView.onFail(it.respCode, it.respMsg)
                    }
                } autoClose this
    }
}
