/*
 * Sends a new registration id to the server and, only after a successful response, stores it
 * locally under a key built from the current phone number.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.UpdateRegIdReq
import com.alberix.huilaidian.nagent.trans.UpdateRegIdReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.JpushInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class JpushImpl :IBaseImpl(), JpushInterface {

    override fun modifyRegid(mRegId: String) {
        apiService.modifyRegId(UpdateRegIdReq().apply {
            reqBody = UpdateRegIdReqParam().apply {
                regId = mRegId
            }
        })
            .async()
            .subscribeBy(null, onNext = {
                AppConfig.setStringValue("COMMM_JPUSH_REG_ID"+AppConfig.getPhoneNo(),mRegId)
            })
    }
}
