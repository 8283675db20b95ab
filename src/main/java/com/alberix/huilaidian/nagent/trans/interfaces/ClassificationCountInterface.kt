/*
 * Declares one query that takes a date string and delivers a ClassificationCountResp through a
 * callback.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.ClassificationCountResp

interface ClassificationCountInterface {
    fun classificationCount(date :String,onSuccess: (ClassificationCountResp) -> Unit)
}
