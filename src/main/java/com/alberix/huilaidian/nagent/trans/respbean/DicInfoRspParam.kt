/*
 * Dictionary entries as a nullable ArrayList of DicInfo.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 数据字典列表
 */
class DicInfoRspParam {
    var dicInfos: ArrayList<DicInfo>? = null
}
