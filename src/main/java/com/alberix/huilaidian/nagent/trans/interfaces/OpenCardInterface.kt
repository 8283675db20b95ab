/*
 * Declares open-card operations: listing, details, submission, policy and child-organization
 * lookups, statistics, status and signing-info pages. Each method except queryOpenCardStatus takes
 * a dedicated non-null request object that the caller builds beforehand. Every result arrives
 * through onSuccess, with no failure callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatusResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitReqParam
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListResp
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageResp

interface OpenCardInterface {
    /**
     * The list and detail queries return separate response types, OpenCardListResp and
     * OpenCardDetailListResp, each built from its own request.
     */
    fun openCardList(openCardReqParam: OpenCardReqParam, onSuccess: (OpenCardListResp) -> Unit)

    fun openCardDetail(openCardDetailReqParam: OpenCardDetailReqParam, onSuccess: (OpenCardDetailListResp) -> Unit)

    /**
     * Submission reports no response data; onSuccess only signals that it completed.
     */
    fun openCardSubmit(openCardSubmitReqParam: OpenCardSubmitReqParam,onSuccess: () -> Unit )

    fun getPolicyList(policyListReqParam: PolicyListReqParam,onSuccess: (PolicyListResp) -> Unit)

    fun getChildOrg(childOrgReqParam: ChildOrgReqParam,onSuccess: (ChildOrgResp) -> Unit)

    fun openCardStatistics(openCardStatisticsReqParam: OpenCardStatisticsReqParam,onSuccess: (OpenCardStatisticsResp) -> Unit)

    /**
     * Status needs no request object; its result reaches onSuccess as an OpenCardStatusResp.
     */
    fun queryOpenCardStatus(onSuccess: (OpenCardStatusResp) -> Unit)

    fun getSignInfoPage(signInfoPageReqParam: SignInfoPageReqParam,onSuccess: (SignInfoPageResp) -> Unit)
}
