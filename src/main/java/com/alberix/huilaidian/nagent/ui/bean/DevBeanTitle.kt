/*
 * Device-type section header; both counts are strings copied from the device query.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 设备分组标题：类型名称与绑定数量
 */
class DevBeanTitle {
    var devTypeName: String? = null
    var bindSum: String? = null
    var devSum: String? = null
}
