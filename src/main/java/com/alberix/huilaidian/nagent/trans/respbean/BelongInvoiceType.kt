/*
 * Enum pairing the string codes "1" and "2" with a type name; both fields are var, so they can be
 * changed.
 */
package com.alberix.huilaidian.nagent.trans.respbean

enum class BelongInvoiceType(var code: String,var typeName:String){

    TAX("1","税筹流程"),
    PRE_OPEN("2","预开票流程")
}
