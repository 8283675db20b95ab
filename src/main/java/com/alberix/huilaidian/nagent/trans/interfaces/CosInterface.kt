/*
 * getRegion hands a CosSecretRspBody to a callback, while getSecret returns one directly.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.cos.CosSecretRspBody

/**
 * COS 临时密钥
 */
interface CosInterface {
    fun getRegion(success: (secretDate: CosSecretRspBody) -> Unit)

    fun getSecret(): CosSecretRspBody
}
