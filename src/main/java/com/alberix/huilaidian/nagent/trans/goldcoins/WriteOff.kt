package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * writeOffStatus defaults to 0, which WriteOffStatus maps to VERIFY_SUCCESS, so a record missing
 * this field reads as already written off.
 */
data class WriteOff(
    var coinsGetCode: String? = null,
    var businessName: String? = null,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var appointmentTime: String? = null,
    var writeOffStatus: Int = 0,
    var writeOffStatusName: String? = null
)
