/*
 * Declares the same four operations that WxAuthServiceImpl carries out, keyed by merchant number,
 * but status and submit results are delivered as AliAuthRespParam.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.AliAuthRespParam
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo

interface AliAuthService {
    fun queryAuthSubmitApply(merchNo: String, onSuccess: (AuthSubmitMerchInfo) -> Unit)
    fun queryAliAuthStatus(mrchNo: String, onSuccess: (AliAuthRespParam) -> Unit)

    fun submitApply(mrchNo: String, onSuccess: (AliAuthRespParam) -> Unit)

    fun submitApplyWithDetail(
        mrchNo: String,
        merchDetail: AuthSubmitMerchInfo?,
        onSuccess: (AliAuthRespParam) -> Unit
    )
}
