/*
 * Upload response fields. isSignError compares msg exactly against one fixed
 * authentication-failure message.
 */
package com.alberix.huilaidian.nagent.trans

class FileUploadRsp {
    var data: FileUploadResult? = null
    var suggestAction: String? = ""
    var success: Boolean? = false
    var msg: String? = null
    var remark: String? = ""

    fun isSignError() = msg == "鉴权失败，请重新登录"

}
