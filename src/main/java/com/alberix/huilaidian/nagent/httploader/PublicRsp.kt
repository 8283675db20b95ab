package com.alberix.huilaidian.nagent.httploader

/**
 * 公共应答报文：应答码、应答信息与业务数据
 */
open class PublicRsp<T> {
    var respCode: String? = null
    var respMsg: String? = null
    var respDetail: T? = null
    var timestamp: String? = null
    var signType: String? = null
    var signValue: String? = null

    val isSuccess: Boolean
        get() = respCode == SUCCESS

    /** 需先修改登录密码 */
    val isGotoChangePwd: Boolean
        get() = respCode == GOTO_CHANGE_PWD

    /** 签名错误：会话失效（帐号在别处登录） */
    fun isSignError(): Boolean = respCode == SIGN_ERROR

    companion object {
        const val SUCCESS = "0000"
        const val SIGN_ERROR = "1101"
        const val GOTO_CHANGE_PWD = "1005"
    }
}
