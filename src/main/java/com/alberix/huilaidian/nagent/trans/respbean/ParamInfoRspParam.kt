/*
 * Wraps the business parameter list from a query; the list is null when the response omits it.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 业务参数列表
 */
class ParamInfoRspParam {
    var paramInfos: List<ParamInfo>? = null
}
