package net.welvenia.android.postar.certification

/** 税务（企业工商）查询请求；termId、companyName、productId 为 RSA 密文 */
data class CompanyQueryReq(
    var instId: String? = null,
    /**机构日期，格式：YYYYMMDD*/
    var txnDate: String? = null,
    /**机构时间，格式：HHmmss*/
    var txnTime: String? = null,
    var termId: String? = null,
    var companyName: String? = null,
    var productId: String? = null,
)
