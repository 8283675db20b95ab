/*
 * Holds one field, the push registration id to report.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 推送 registrationId
 */
class UpdateRegIdReqParam {
    var regId: String? = null
}
