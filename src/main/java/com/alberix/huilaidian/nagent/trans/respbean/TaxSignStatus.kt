/*
 * Maps the signing-status codes "1" and "2" to their display names.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * @describe 签约状态
 */
enum class TaxSignStatus(
        var code:String,
        var typeName:String
) {
    UN_SIGN("1","未签约"),
    SIGN("2","已签约"),
}
