/*
 * One business parameter, held as a type, a code and a value.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 业务参数
 */
class ParamInfo {
    var paramType: String? = null//参数类型
    var paramCode: String? = null//参数编码
    var paramCodeValue: String? = null//参数值
}
