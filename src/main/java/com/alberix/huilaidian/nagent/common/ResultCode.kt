/*
 * Defines request or result codes 1101 to 1107 as distinct compile-time constants, one per
 * selection or registration flow.
 */
package com.alberix.huilaidian.nagent.common

/**
 * activityResultCode
 */
object ResultCode {
    const  val RESULT_CODE_SELECT_ITEM: Int = 1101
    const  val RESULT_CODE_SELECT_BANK: Int = 1102
    const  val RESULT_CODE_SELECT_SUBBRANCH: Int = 1103
    const  val RESULT_CODE_SELECT_ORG: Int = 1104
    const  val RESULT_CODE_SELECT_CUSTOMER_MANAGER: Int = 1105
    const  val HZG_REGISTER: Int = 1106
    const  val ERP_REGISTER: Int = 1107
}
