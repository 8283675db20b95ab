/*
 * A single staff number selecting the salesperson to query.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 展业人员查询条件
 */
class UserReqParam {
    var userNo: String? = null//展业人员工号
}
