/*
 * Loads an organization's customer managers by orgNo, reporting a code and message on failure or
 * the list on success.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo

/**
 * 机构的客户经理
 */
interface CustomerManagerInterface {
    fun getCustomerManagers(orgNo: String?, onError: (code: String?, msg: String?) -> Unit, onSuccess: (rspParams: List<OrgInfo>?) -> Unit)
}
