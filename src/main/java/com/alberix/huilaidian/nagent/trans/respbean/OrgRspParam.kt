/*
 * The current organization and its children. It can be chosen when needLast is anything but "1",
 * null included. When needLast is "1", it can be chosen only if it is a leaf, meaning leaf is
 * exactly "1".
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 当前机构及其下级机构
 */
class OrgRspParam {
    var currOrgNo: String? = null//当前机构号
    var currOrgName: String? = null//当前机构名称
    var platformCode: String? = null
    var leaf: String? = null//是否末级机构 1：是
    var needLast: String? = null//是否须选择末级机构 1：是
    var orgInfos: List<OrgInfo>? = null//下级机构

    val isLeaf: Boolean
        get() = leaf == "1"

    /** 还有下级机构 */
    val isNext: Boolean
        get() = !isLeaf

    /** 当前机构可被选为进件机构 */
    fun isCanSelect(): Boolean = needLast != "1" || isLeaf
}
