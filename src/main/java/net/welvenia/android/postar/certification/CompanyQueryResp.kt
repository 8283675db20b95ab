package net.welvenia.android.postar.certification

/**企业状态异常*/
 fun CompanyQueryResp.isEntStatueError(): Boolean {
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
