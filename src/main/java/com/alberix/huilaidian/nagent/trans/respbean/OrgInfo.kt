/*
 * One organization in a selectable tree, with a selection flag for the UI.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 机构
 */
class OrgInfo {
    var orgNo: String? = null
    var orgName: String? = null
    var platformCode: String? = null
    var leaf: String? = null//是否末级机构 1：是
    var needLast: String? = null//是否须选择末级机构 1：是
    var isSelect: Boolean = false

    /**
     * Maps leaf to a boolean. Only "1" reads as true, so null or any other value reads false.
     * Setting it writes "1" or "0".
     */
    var isLeaf: Boolean
        get() = leaf == "1"
        set(value) {
            leaf = if (value) "1" else "0"
        }

    /** 还有下级机构 */
    val isNext: Boolean
        get() = !isLeaf
}
