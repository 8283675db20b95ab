/*
 * Implements IBaseView by passing every call unchanged to mView. Subclasses can override only the
 * callbacks they need and keep the rest delegated.
 */
package com.alberix.huilaidian.nagent.base

open class SimpleBaseView(var mView: IBaseView) : IBaseView {

    override fun showProgress(msg: String?) {
        mView.showProgress(msg)
    }

    override fun hideProgress() {
        mView.hideProgress()
    }

    override fun onError1101() {
        mView.onError1101()
    }

    override fun onFail(code: String?, reason: String?) {
        mView.onFail(code, reason)
    }

    override fun onViewDestroy(onNext: () -> Unit) {
        mView.onViewDestroy(onNext)
    }
}
