/*
 * Enum mapping an acceptance status code string to its display description.
 */
package com.alberix.huilaidian.nagent.trans.respbean

enum class AcceptStatus(val code:String,val desc:String) {
    /**
     * The only constant, so any other code has no match here.
     */
    ACCEPT("2", "确认受理")
}
