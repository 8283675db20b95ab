/*
 * Thin presenter that hands merchant-detail lookups to a lazily created MrchRegInterfaceImpl bound
 * to the given view, forwarding the number, optional log number, location and report type, and
 * passing the returned MrchInfo to the caller's callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

class MrchDetailPresenter(var mView: IBaseView)  {
    private val mrchRegInterface:MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }

    /**
     * Location defaults to 0 and report type to "0" when callers omit them.
     */
    fun getMerchantDetail(
         mrchNo: String,
         incomLogNo: String?,
         mLocation: Int = 0,
         reportType: String = "0",
        onSuccess: (MrchInfo) -> Unit) {
        mrchRegInterface.getMrchInfo(mrchNo, incomLogNo, mLocation, reportType) {
            onSuccess(it)
        }
    }
}
