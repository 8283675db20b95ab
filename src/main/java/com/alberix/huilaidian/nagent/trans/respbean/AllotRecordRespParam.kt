/*
 * Holds one page of allot records together with its paging data, both nullable.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AllotRecordRespParam(
    var records:ArrayList<AllotRecord>? ,
    var pager:Pager?
)
