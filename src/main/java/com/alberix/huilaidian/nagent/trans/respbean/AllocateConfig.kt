/*
 * Mutable holder for allocation-count settings, kept as three nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

//申请数目配置信息
class AllocateConfig {
    var categoryScene: String? = null
    var unbindTotal: String? = null
    var allotMax: String? = null
}
