/*
 * Card-BIN check outcome. The three flags default to false, so an answer that sets none of them
 * matches no outcome, while restrictCardBin stays null when absent, which is not the same as
 * false.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 卡宾校验结果
 */
class CheckCardBinRespParam {
    var isCheckSuccess: Boolean = false//校验通过
    var isCheckFail: Boolean = false//校验不通过（机构限制卡宾）
    var isCheckUnKnow: Boolean = false//无法校验
    var checkMsg: String? = null//校验信息
    var restrictCardBin: Boolean? = null//机构是否限制卡宾
    var shOrgNo: String? = null//进件机构号
    var bankCode: String? = null//开户行行号
    var bankAddress: String? = null//开户地
    var bankBranchCode: String? = null//支行联行号
    var bankBranchName: String? = null//支行名称
}
