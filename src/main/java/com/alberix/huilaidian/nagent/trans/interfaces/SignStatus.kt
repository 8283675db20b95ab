/*
 * Holds the sign status codes as strings; queryContract compares a cached signStatus against
 * SIGNED to decide whether to skip its request.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

object SignStatus {
    /**
     * 3-取消签约.通道后台-取消直联服务协议。
     */
    val UN_SIGN = "3"

    /**
     * 2-签约成功.通道后台-直联服务协议已签订。
     */
    val SIGNED = "2"

    /**
     * -1-签约中.请调用查询签约状态接口。
     */
    val SIGNING = "-1"
    /**
     * 4-签约失败：通道后台-签约失败。
     */
    val SIGN_FAIL = "4"

}
