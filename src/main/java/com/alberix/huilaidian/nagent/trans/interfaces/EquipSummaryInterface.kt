/*
 * Declares an equipment summary query that needs no input and a detail query driven by a
 * caller-built EquipDetailReqParam; both answer through onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipSummaryResp

interface EquipSummaryInterface {
    fun equipSummary(
        onSuccess: (EquipSummaryResp) -> Unit
    )

    fun equipDetail(
        equipDetailReqParam: EquipDetailReqParam,
        onSuccess: (EquipDetailResp) -> Unit
    )
}
