/*
 * Merchant number with the onboarding serial number to submit.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户进件提交请求数据
 */
class MrchRegsubmitReqBean : ReqBean() {
    var mrchNo: String? = null//商户号
    var incomLogNo: String? = null//进件流水号
}
