/*
 * A single merchant number identifying whose details change.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户资料变更申请请求数据
 */
class ModifyReqBean : ReqBean() {
    var mrchNo: String? = null//商户号
}
