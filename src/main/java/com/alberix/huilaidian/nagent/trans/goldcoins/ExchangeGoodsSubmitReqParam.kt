/*
 * Carries an exchange id, org and shop codes and voucher pictures for submission.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExchangeGoodsSubmitReqParam {
    var exchangeId: String? = null

    var orgCode: String? = null   //用户机构号
    var shopCode: String? = null  //注册商户号

    var voucherPic: List<String> = ArrayList()
}
