package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.MhtPolicyDataList
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam

/**
 * 查询补贴明细
 */
interface SubsidyLimitDetailInterface{
    /**查询补助额度明细*/
    fun getLimitDetail(merchantNo : String, onSuccess: (QueryActivityMercDetailRespParam) -> Unit)

    /**查询补助额度明细*/
    fun getSubsidyLinesDetail(merchantNo : String, onSuccess: (MhtPolicyDataList) -> Unit)
}
