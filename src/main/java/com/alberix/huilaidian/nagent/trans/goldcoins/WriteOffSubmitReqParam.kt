/*
 * Carries a coins-get code and voucher pictures for a write-off submission.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class WriteOffSubmitReqParam {
    var coinsGetCode: String? = null
    var voucherPic: List<String> = ArrayList()
}
