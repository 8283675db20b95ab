/*
 * Open base for the older responses. It carries a code, a message, an untyped payload and merchant
 * fields.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 旧接口的公共应答：应答码、应答信息、业务数据，以及商户信息共有的字段
 */
open class PubRespBean {
    var respCode: String? = null//应答码
    var respMsg: String? = null//应答信息
    var respDetail: Any? = null//业务数据

    var mrchNo: String? = null//商户号
    var mrchName: String? = null//商户名称
    var settAccIdCardNo: String? = null//结算人身份证号
    var settAccWithIdCardPicUrl: String? = null//结算人手持身份证照

    /**
     * Prints only the code and message, so the payload and merchant fields stay out of the string.
     */
    override fun toString(): String = "respCode=$respCode, respMsg=$respMsg"
}
