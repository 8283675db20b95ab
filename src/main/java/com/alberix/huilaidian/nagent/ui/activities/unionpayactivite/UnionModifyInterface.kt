/*
 * Submits a modify-merchant request; the parameter may be null and nothing is returned.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam

/**
 * 修改云闪付活动商户信息
 */
interface UnionModifyInterface {
    fun modifyMrch(param: ModifyUnionMerchantReqParam?)
}
