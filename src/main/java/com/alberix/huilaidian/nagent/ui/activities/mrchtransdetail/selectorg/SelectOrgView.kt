/*
 * View contract with one callback carrying the organization list response used for selection.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam

interface SelectOrgView : IBaseView {
    fun getOrgListsSucc(param: OrgRspParam)
}
