/*
 * Mutable request holder with three nullable fields, each null until assigned.
 */
package com.alberix.huilaidian.nagent.trans

class MrchFeeReqParam {

    var incomLogNo: String? = null
    var mrchNo: String? = null
    var mrchLocation: Int? = null

}
