/*
 * Declares the applets version query, which takes an AppletsReqList and reports an AppletsResp
 * through onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.bean.AppletsReqList
import com.alberix.huilaidian.nagent.bean.AppletsResp

interface UniAppInterface{
    fun appletsVersion( param : AppletsReqList, onSuccess : (AppletsResp) -> Unit)
}
