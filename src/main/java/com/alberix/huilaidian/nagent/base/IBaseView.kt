/*
 * Callbacks a presenter uses to drive a screen's progress and errors.
 */
package com.alberix.huilaidian.nagent.base

interface IBaseView {
    fun showProgress(msg: String?)

    fun hideProgress()

    fun onError1101()

    fun onFail(code: String?, reason: String?)

    fun onViewDestroy(onNext: () -> Unit)
}
