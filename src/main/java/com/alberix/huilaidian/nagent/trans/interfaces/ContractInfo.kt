/*
 * Holds the dialog, entry and signing state of a contract; every field is a var with a default, so
 * it can be built empty and filled in later.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

data class ContractInfo(
    //是否显示弹窗
    var showDialog: Boolean = false,
    //是否展示入口
    var showMeEntry: Boolean = false,
    var htmlUrl: String? = "",
    var downloadUrl: String? = "",
    var cntNo: String? = "",
    var signStatus: String? = ""
) {

    fun isSigned(): Boolean {
        return signStatus == SignStatus.SIGNED
    }
}
