/*
 * Callbacks for the merchant info screen: the loaded merchant, a sync result as ErpRspParam, and
 * the response after a modification succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

interface MrchInfoView : IBaseView {
    fun update(bean: MrchInfo)

    fun updateSync(rsp: ErpRspParam)

    fun modifySucess(modifyRsp: ModifyRsp)
}
