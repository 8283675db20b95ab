/*
 * A staff member's number and name, as returned by the staff lookup.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 展业人员
 */
class UserRspParam {
    var userNo: String? = null//工号
    var userName: String? = null//姓名
}
