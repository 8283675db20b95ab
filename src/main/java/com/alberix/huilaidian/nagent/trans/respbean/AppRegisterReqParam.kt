/*
 * Registration payload of merchant number, config type, charge code and nested HzgRegisterInfo,
 * all nullable.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AppRegisterReqParam(
    var mrchNo:String? = null,
    var appConfigType:String? = null,
    var charge:String? = null,
    var regParam:HzgRegisterInfo? = null

)
