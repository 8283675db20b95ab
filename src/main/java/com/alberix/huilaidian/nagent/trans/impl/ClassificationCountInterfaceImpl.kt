/*
 * Requests a count result for one date and hands the response to the caller's onSuccess. The date
 * string is put into a ClassificationCountDate body inside a ClassificationCountReq, then sent
 * through apiService with async() and subscribeBy(mView).
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.ClassificationCountInterface
import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountDate
import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountReq
import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ClassificationCountInterfaceImpl(var mView: IBaseView) : IBaseImpl(), ClassificationCountInterface{
    override fun classificationCount( date: String,onSuccess: (ClassificationCountResp) -> Unit) {

       // Inside the apply block below, the plain name date resolves to this local copy, while
       // this.date is the request body's own field.
       var date = date
        val apiService = apiService
        apiService.classificationCount(ClassificationCountReq().apply {
            reqBody = ClassificationCountDate().apply {
                this.date = date
            }
        }).async().subscribeBy(mView) {
            onSuccess(it)
        }
    }
}
