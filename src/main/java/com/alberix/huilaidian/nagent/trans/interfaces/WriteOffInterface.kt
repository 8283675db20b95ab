/*
 * Write-off detail, list and submit calls, whose results reach the caller only through onSuccess
 * callbacks.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam

/**
 * 商户核销：详情、列表、提交
 */
interface WriteOffInterface {
    /**
     * The detail passed back may be null.
     */
    fun getWriteOffDetail(coinsGetCode: String, onSuccess: (detail: WriteOffDetail?) -> Unit)

    /**
     * reqParam may be null, yet the list result is non-null.
     */
    fun getWriteOffList(reqParam: WriteOffListReqParam?, onSuccess: (rspParam: WriteOffListRspParam) -> Unit)

    fun writeOffSubmit(reqParam: WriteOffSubmitReqParam, onSuccess: () -> Unit)
}
