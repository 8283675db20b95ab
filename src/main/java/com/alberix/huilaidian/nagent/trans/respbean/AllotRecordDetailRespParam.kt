/*
 * Equipment rows and paging info returned in AllotRecordDetailResp.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

/**
 * Neither field has a default, so construction must pass both, even as null.
 */
data class AllotRecordDetailRespParam(
	//机具列表
	var equipList: ArrayList<AllotRecordDetail>?,
	//分页信息
	var pager: Pager?
)
