/*
 * Carries the date range and id for one detail query, and every field may be left null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountCapDetailRequest(var accChangeBeginDate: String? = null,//交易开始日期
                                   var accChangeEndDate: String? = null,//交易结束日期
                                   var id: String? = null//  id

)
