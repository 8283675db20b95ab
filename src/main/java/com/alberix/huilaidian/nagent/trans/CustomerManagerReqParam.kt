/*
 * Query holding only the onboarding organisation number, which is null when unset.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 客户经理查询条件
 */
class CustomerManagerReqParam {
    var orgNo: String? = null//进件机构号
}
