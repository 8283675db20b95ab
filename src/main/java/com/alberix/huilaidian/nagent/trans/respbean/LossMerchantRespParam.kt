/*
 * Holds one page of lost-merchant results with its paging counters, delivered as the payload of
 * LossMerchantResp.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

/**
 * Paging counts arrive as strings, and mrchInfos defaults to null.
 */
data class LossMerchantRespParam(
    var page: String? = null,
    var pageSize: String? = null,
    var totalSize: String? = null,
    var mrchInfos: List<MrchantBean>? = null
)
