/*
 * Mirrors a JSON envelope with code, msg, pager and timestamp strings, plus a data list whose
 * elements may be null.
 */
package com.alberix.huilaidian.nagent.trans

class GetMhtPolicyRespParam{
    /** json主体标识 */
    var code: String? = null
    /** 保存数据的list */
    var data: List<MhtPolicyDataList?>? = null
    /** 失败信息 */
    var msg: String? = null
    /** 获取分页信息 */
    var pager: String? = null
    /** 当前时间的时间戳 */
    var timestamp: String? = null
}
