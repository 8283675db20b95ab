/*
 * Card and document kinds, each with a type key and a display name in nullable, mutable
 * properties.
 */
package com.alberix.huilaidian.nagent.common

enum class CardType {
    ID_CARD("idCard","身份证"),
    BANK_CARD("bankCard","银行卡"),
    BUSINESS_CARD("businessCard","营业执照");

    var type: String? = null
    var showName: String? = null

    constructor(type: String, showName: String){
        this.type = type
        this.showName = showName
    }

    /**
     * Leaves type and showName null. Every constant here uses the two-argument constructor
     * instead.
     */
    constructor()
}
