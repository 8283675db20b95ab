/*
 * Region node in which cupAreaParentId links it to its parent region code.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 银联地区
 */
class AreaInfo {
    var cupAreaId: String? = null//地区编码
    var cupAreaName: String? = null//地区名称
    var cupAreaParentId: String? = null//上级地区编码
}
