/*
 * Declares one query that takes an AllotEndEquipReqParam and passes the resulting
 * AllotEndEquipResp to a callback, with no return value.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotEndEquipResp

interface AllotEndEquipInterface {
    /**
     * @param allotEndEquipReqParam: AllotEndEquipReqParam
     * @param onSuccess kotlin.Function1<AllotEndEquipResp, kotlin.Unit>
     */
    fun queryAllotEndEquip(
        allotEndEquipReqParam: AllotEndEquipReqParam,
        onSuccess: (AllotEndEquipResp) -> Unit
    )
}
