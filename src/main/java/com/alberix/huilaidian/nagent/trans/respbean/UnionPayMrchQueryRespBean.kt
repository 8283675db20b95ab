/*
 * Holds a paged query result: paging counters, three separate counts and an optional MrchInfo
 * list.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every field defaults to null, so absent values stay null.
 */
data class UnionPayMrchQueryRespBean(
    val page: Int? = null,
    val pageSize: Int? = null,
    val totalSize: Int? = null,
    val mrchNum: Int? = null,
    val pendingNum: Int? = null,
    val standardNum: Int? = null,
    val mrchInfos: List<MrchInfo>? = null
)
