/*
 * View fed by the transaction-detail logic: one call passes the account detail response, the other
 * passes the line chart's points.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo

interface DetailView : IBaseView {
    fun updateAccountDeatil(resp: AccountDetailResp)

    fun updateLineChart(chartInfos: MutableList<ChartInfo>)
}
