/*
 * Models a company lookup result and offers checks that read its state code and its business
 * status text.
 */
package net.welvenia.android.postar.certification

/** 税务（企业工商）查询结果；state 01 成功，02 未查到，03 超时 */
class CompanyQueryResp {
    var state: String? = null
    /**企业经营状态*/
    var entStatus: String? = null
    /**企业名称*/
    var entName: String? = null
    /**法人姓名*/
    var frName: String? = null
}

/**企业状态异常*/
 fun CompanyQueryResp.isEntStatueError(): Boolean {
    // Matches by substring, so any status text containing one of the six keywords counts, and a
    // null entStatus yields false.
    return entStatus?.run {
        contains("撤销")
                || contains("吊销")
                || contains("注销")
                || contains("停业")
                || contains("迁出")
                || contains("异常")
    } ?: false
}

fun CompanyQueryResp.isSuccess(): Boolean {
    return state == "01"
}

/**企业税号 为空*/
 fun CompanyQueryResp.notFound(): Boolean {
    return state == "02"
}

/**请求超时*/
 fun CompanyQueryResp.timeout(): Boolean {
    return state == "03"
}
