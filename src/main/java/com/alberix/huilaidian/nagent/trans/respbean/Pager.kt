/*
 * Holds paging counts, all kept as nullable strings rather than numbers.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class Pager {

    var currentNum: String? = null
    var pageSize: String? = null
    var totalPages: String? = null
    var totalSize: String? = null


}
