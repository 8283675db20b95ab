/*
 * View contract with a single callback that receives one merchant transaction's detail response.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam

interface MrchTransDetailview : IBaseView {
    fun getDetailSucess(param: MrchTransDetailRspParam)
}
