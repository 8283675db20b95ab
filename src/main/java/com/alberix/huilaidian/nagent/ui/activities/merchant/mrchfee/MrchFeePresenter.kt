package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface

/**
 * 商户手续费：查询登录用户所属机构的费率模板，交给页面显示
 */
class MrchFeePresenter(var mView: MrchFeeView) {
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }

    fun getFee() {
        mrchRegInterface.getMrchFee(AppConfig.user?.orgNo, null, null, null, null) {
            mView.hideProgress()
            mView.updateFee(it)
        }
    }
}
