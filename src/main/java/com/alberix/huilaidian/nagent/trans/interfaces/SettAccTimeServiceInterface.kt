/*
 * Declares the settlement service fee query. The fee result goes to updateSettFee, and mPosition
 * defaults to the code of SettleFeePosition.UPDATE.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.common.SettleFeePosition
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam

interface SettAccTimeServiceInterface {

    /**查询补助商户结算服务费 */
    fun getSettAccTimeServiceFee(
        mOrgNo: String?,
        mPosition: String = SettleFeePosition.UPDATE.code,
        updateSettFee: (SettAccTimeServiceFeeRspParam) -> Unit,
    )
}
