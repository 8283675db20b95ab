/*
 * Plain data holder with no logic: every property is mutable and nullable, so an instance can be
 * built without arguments and filled in later.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Defaults are null except isTurnIn, which starts false; outStockSuccNum is an Int but
 * outStockFailNum is a String, so combining the two counts needs a conversion first.
 */
data class AllotRecord(
    var batchNo: String? = null,
    var outStockNum: String? = null,
    var procesStatus: String? = null,
    var createTime: String? = null,
    var outStockSuccNum: Int? = null,
    var outStockFailNum: String? = null,
    var operationTime: String? = null,
    var completionTime: String? = null,
    var status: String? = null,
    var operId: String? = null,
    var updateTime: String? = null,
    var remark: String? = null,
    var failPath: String? = null,
    var code: String? = null,
    var receiveCode: String? = null,
    var codeName: String? = null,
    var receiveCodeName: String? = null,
    var categoryScene: String? = null,
    var isTurnIn: Boolean? = false,
)
