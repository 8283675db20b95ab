/*
 * Declares equipment allotment: the caller builds the request object, and the result arrives
 * through onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.EquipAllocateReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllotResp

interface EquipAllotInterface {
    fun equipAllot(
        equipAllocateReqParam: EquipAllocateReqParam,
        onSuccess: (EquipAllotResp) -> Unit
    )
}
