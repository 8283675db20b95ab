/*
 * Fetches the activity entrance list and records two flags for the current phone number: whether
 * any entry has the verify type and whether any has the exchange-goods type. After both flags are
 * stored, onSuccess is called. Both flags are written on every successful response, so a null
 * respDetail or activityList stores false for both and overwrites earlier true values.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ActivityEntranceReq
import com.alberix.huilaidian.nagent.trans.ActivityType
import com.alberix.huilaidian.nagent.trans.interfaces.ActivityEntranceInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ActivityEntranceImpl(var view: IBaseView) : IBaseImpl(), ActivityEntranceInterface {
    override fun getEntrance(onSuccess: () -> Unit) {
        apiService.getActivityEntrance(ActivityEntranceReq())
            .async().subscribeBy(view, onNext = {

                 var verify = false
                    var exchange = false
                    it.respDetail?.activityList?.forEach {
                        // Entries that match neither type are ignored, and repeated entries only
                        // set the same flag again.
                        when(it.activityType){
                           ActivityType.TYPE_VERIFY.type ->{
                               verify = true
                           }
                            ActivityType.TYPE_EXCHANGE_GOOD.type ->{
                                exchange = true
                            }
                        }
                    }
                    AppConfig.setBooleanValue("KEY_ACTIVITY_TYPE_VERIFY" + AppConfig.phoneNo, verify)
                    AppConfig.setBooleanValue("KEY_ACTIVITY_TYPE_EXCHANGE" + AppConfig.phoneNo, exchange)
                    onSuccess()

            })
    }

}
