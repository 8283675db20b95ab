/*
 * Callbacks for the transaction list: the first page's result, each page loaded later through
 * load-more, and the summary totals, which arrive as a separate response.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam

interface MrchTransListView : IBaseView {
    fun getTransListSucess(param: MrchTransListRespParam)

    fun loadMoreTransListSucess(param: MrchTransListRespParam)

    fun updateSummary(param: MrchTransListSummaryRespParam)
}
