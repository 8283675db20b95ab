/*
 * Holds one contract's status, sign state, creation and expiry times, refusal reason, number and
 * file link, all as nullable strings.
 */
package com.alberix.huilaidian.nagent.trans

data class ContractBean(
    var cntStatus: String? = null,
    var signStatus: String? = null,
    var cntCreateTime: String? = null,
    var cntExpireTime: String? = null,
    var refuseReason: String? = null,
    // 是否签约
    var isSign: String? = null,
    // 电子确认链接
    var actorSignTaskEmbedUrl: String? = null,
    var cntNo: String? = null,
    var cntFileUrl: String? = null
)
