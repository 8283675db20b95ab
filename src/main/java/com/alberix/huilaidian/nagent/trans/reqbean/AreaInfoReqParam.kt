/*
 * A single type selector for the region query.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 地区查询条件
 */
class AreaInfoReqParam {
    var type: Int? = null//1：全部地区
}
