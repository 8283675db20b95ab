/*
 * Declares two allotment-record queries, a record list and a detail list, each with its own
 * request and response types and a callback for the result.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordResp

interface AllotRecordInterface {

    fun queryAllotRecord(
        allotRecordReqParam: AllotRecordReqParam,
        onSuccess: (AllotRecordResp) -> Unit
    )

    fun queryRecordDetailList(
        allotRecordDetailReqParam: AllotRecordDetailReqParam,
        onSuccess: (AllotRecordDetailResp) -> Unit
    )
}
