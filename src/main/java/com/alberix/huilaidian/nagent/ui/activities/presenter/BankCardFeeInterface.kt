/*
 * Contract for fetching bank card fee settings; channelCode defaults to null.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

interface BankCardFeeInterface {
    fun getBankCardFee(mOrgNo:String?, channelCode: String? = null, onSuccess: () -> Unit)
}
