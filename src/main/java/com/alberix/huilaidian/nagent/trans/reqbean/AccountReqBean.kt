/*
 * Time-range filter for earnings detail, with both bounds as nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 收益明细查询时间段
 */
class AccountReqBean : ReqBean() {
    var beginTime: String? = null
    var endTime: String? = null
}
