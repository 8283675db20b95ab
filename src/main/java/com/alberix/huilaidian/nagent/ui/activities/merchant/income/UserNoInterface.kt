/*
 * A single call starts the check, and the number passed to it may be null.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

/**
 * 客户经理工号校验
 */
interface UserNoInterface {
    fun checkUserNo(mUserNo: String?)
}
