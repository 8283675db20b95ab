/*
 * Requests the fee template and, on success, hides the progress indicator and passes the returned
 * bean to the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface

/**
 * 商户手续费：查询费率模板（不限机构、渠道与商户），交给页面显示
 */
class MrchFeePresenter(var mView: MrchFeeView) {
    /**
     * Created on first use, and given the same view that receives the fee.
     */
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }

    fun getFee() {
        mrchRegInterface.getMrchFee(null, null, null, null, null) {
            mView.hideProgress()
            mView.updateFee(it)
        }
    }
}
