/*
 * Device bind states; the REQ_ entries reuse codes "0" to "2" under other names, so a code alone
 * is ambiguous.
 */
package com.alberix.huilaidian.nagent.common

enum class DevBindStatus(var code:String,var typeName:String) {
    BOUND("0","绑定"),
    UNBIND("1","解绑"),
    NOT_BOUND("2","未绑定"),
    REQ_ALL("0","全部状态"),
    REQ_NOT_BOUND("1","待绑定"),
    REQ_BOUND("2","已绑定");
}
