/*
 * Flat list of AreaInfo nodes, linked to each other by parent ids.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 地区列表
 */
class AreaRespParam {
    var areaInfos: MutableList<AreaInfo>? = null
}
