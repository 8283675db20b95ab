/*
 * Mutable organization-tree node; its fields start null or false, and children nest the same type.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

/**
 * 机构树节点，children 为下级机构
 */
class OrgBean {
    var orgNo: String? = null
    var orgName: String? = null
    var isLeaf: Boolean = false//是否末级机构
    var isStatus: Boolean = false//是否选中
    var children: MutableList<OrgBean>? = null
}
