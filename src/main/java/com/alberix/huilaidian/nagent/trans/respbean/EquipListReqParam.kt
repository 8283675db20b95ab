/*
 * Filters and paging for an equipment list request; every field is a nullable string, and paging
 * starts at page "1" with 15 per page.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class EquipListReqParam(

        var keyWord: String? = null,
        var categoryScene: String? = null,
        var bindStatus: String? = null,//(1=未绑定 0=已绑定
        var equipStatus: String? = null,//(1=正常 0=已报废
        var currentPage: String? = "1",
        var pageSize: String? = "15"


)
