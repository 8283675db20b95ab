/*
 * Registration result, where isSuccess compares registerStatus with RegisterStatus.SUCCESS.code.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 扫码点餐注册结果
 */
class ScanOrderRegisterRespParam {
    var registerStatus: String? = null//注册状态
    var registerMsg: String? = null//注册信息

    /**
     * Any status other than the success code yields false.
     */
    fun isSuccess(): Boolean = registerStatus == RegisterStatus.SUCCESS.code

    fun getMsg(): String? = registerMsg
}
