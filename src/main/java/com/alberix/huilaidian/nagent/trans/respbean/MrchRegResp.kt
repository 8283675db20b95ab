/*
 * Mutable response holder for a merchant number and status, a list of merchants, per-status
 * counters and paging values.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

class MrchRegResp {



    var mrchNo // string 商户号
            : String? = null
    var mrchStatus // number 商户状态
            : Int? = null

    var mrchInfos: MutableList<MrchantBean>? = null //商户集合
    /**
     * These counters default to 0 rather than null, so an absent value reads as zero.
     */
    var totalNum = 0
    var processNum = 0
    var inreviewNum = 0
    var rejecteNum = 0
    var successNum = 0
    var validMerchantNum = 0
    var formalMerchant = 0

    var pageSize: Int? = 0
    var totalSize: Int? = 0
    var page: Int? = null
    var incomLogNo: String? = null //	派样交易流水号	string

}
