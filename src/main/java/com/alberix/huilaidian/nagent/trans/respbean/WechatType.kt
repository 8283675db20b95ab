/*
 * Gives each of two entries a string code, "0" or "1", plus a display name.
 */
package com.alberix.huilaidian.nagent.trans.respbean

enum class WechatType(var code: String, var statusName: String) {

    BIND("0", "绑定"),
    UN_BIND("1", "解绑")
}
