/*
 * Carries the date range and paging for list queries. The page size defaults to the text "20",
 * while the current page starts as null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountCapRequest(
                             var accChangeBeginDate: String? = null,//交易开始日期
                             var accChangeEndDate: String? = null,//交易结束日期

                             var currentPage: String? = null,
                             var pageSize: String? = "20"

)
