/*
 * Fetches temporary COS secret data from apiService, either as a callback or as a blocking call.
 * Both paths substitute an empty CosSecretRspBody when respDetail is null, so callers never
 * receive null.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.cos.CosSecretReq
import com.alberix.huilaidian.nagent.cos.CosSecretRspBody
import com.alberix.huilaidian.nagent.trans.interfaces.CosInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class CosInterfaceImpl : IBaseImpl(),CosInterface{
    override fun getRegion(success:(secretDate:CosSecretRspBody)->Unit) {
        // No view is passed to subscribeBy here.
        apiService.getTmpSecret(CosSecretReq()).async().subscribeBy(null) {
            success.invoke(it.respDetail?:CosSecretRspBody())
        }
    }
    override fun getSecret():CosSecretRspBody{
        // blockingFirst waits on the calling thread for the first emission, so this call stalls
        // until the response arrives.
        return apiService.getTmpSecret(CosSecretReq()).blockingFirst().respDetail?:CosSecretRspBody()
    }
}
