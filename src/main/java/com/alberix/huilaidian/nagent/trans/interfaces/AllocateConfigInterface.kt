/*
 * Declares one allocation-configuration call that takes an AllocateConfigReqParam and hands an
 * AllotConfigResp to its callback instead of returning it.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.AllocateConfigReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotConfigResp

interface AllocateConfigInterface {
    /**
     * @param allocateConfigReqParam: AllocateConfigReqParam
     * @param onSuccess kotlin.Function1<AllotConfigResp, kotlin.Unit>
     */
    fun allocateConfig(
        allocateConfigReqParam: AllocateConfigReqParam,
        onSuccess: (AllotConfigResp) -> Unit
    )
}
