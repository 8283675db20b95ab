/*
 * Gathers integer identifiers for home menu entries, request types and allot operations in one
 * object. The vars with private setters can be read anywhere but reassigned only inside the
 * object. The const vals are compile-time constants inlined at call sites, so a changed value
 * reaches callers only when they are recompiled. Values fall in separate bands, 886 to 889, 990 to
 * 994, 1001 to 1023 and 15 to 20, and none repeats.
 */
package com.alberix.huilaidian.nagent.common

object TransType {
    var HOME_MENU_EXCHANGE_GIFT: Int = 886
        private set
    var HOME_MENU_BUSINESS_VERFICATION: Int = 887
        private set
    var HOME_MENU_UNION_PAY_HLJ: Int = 888
        private set
    var HOME_MENU_MRCH_TRANS_DETAIL: Int = 889
        private set
    var HOME_MENU_ORDER_PAY: Int = 990
        private set
    var HOME_MENU_ORDER_LIST: Int = 991
        private set
    var HOME_MENU_DATA_ANALYSIS: Int = 992
        private set
    const  val HOME_MENU_UNION_PAY: Int = 993
    const  val HOME_MENU_BIND_CODE: Int = 994

    //首页菜单
    var MERCHANT_ENTER: Int = 1001
        private set
    var DATA_ANALYSIS: Int = 1002
        private set
    var EQUIP_MANAGER: Int = 1003
        private set
    var TYPE_TEAM: Int = 1004
        private set
    var FORGET_PASSWORD: Int = 1005
        private set
    var GET_VERIFY_CODE: Int = 1006
        private set
    var CHANGE_PHONE: Int = 1007
        private set
    var MRCH_IMCOME: Int = 1008
        private set
    var MRCH_SUBMIT: Int = 1009
        private set
    var GET_MRCH_INFO: Int = 1010
        private set
    var GET_EQUIP_SUM: Int = 1011
        private set
    var GET_EQUIP_DETAIL: Int = 1012
        private set
    var GET_EQUIP_ALLOT_RECODE: Int = 1013
        private set
    var ALLOT_HISTORY_DETAIL_GET: Int = 1014
        private set
    var ALLOT_CONFIRM_REJECT: Int = 1015
        private set
    var ALLOT_CONFIRM_RECEIVE: Int = 1016
        private set
    var ALLOT_RECEIVE_RECODE_GET: Int = 1017
        private set
    const  val GET_DEAR_SUCC_MRCH_LIST: Int = 1018
    const  val GET_DEAR_FAIL_MRCH_LIST: Int = 1019
    const  val GET_DEARING_MRCH_LIST: Int = 1020
    const  val GET_EQUIP_INFO: Int = 1021
    const  val GET_EQUIP_FEE: Int = 1022
    const  val GET_ACOUNT_SUMMARY:Int=1023
    /**
     * The allot operations use a low band, 15 to 20, well below the other values in this object.
     */
    const  val ALLOT : Int= 15
    const  val ALLOT_FREE : Int= 16
    const  val ALLOT_NUMBER : Int= 17
    const  val ALLOT_BACK : Int= 18
    const  val ALLOT_BACK_FREE : Int= 19
    const  val ALLOT_BACK_NUMBER: Int = 20


}
