package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Paging values are strings defaulting to page "1" of size "15"; allotTime holds a start and end
 * time pair.
 */
data class AllotRecordReqParam(
		//类型，只允许传入这2个值(pc_agent_group: 服务商获取调拨记录，pc_merchant_group: 特约商户获取调拨记录)
		var categoryScene: String? = null,
		//调拨时间 ["开始时间","结束时间"]
		var allotTime: List<String>? = null,
		//当前页 默认1
		var currentPage: String? = "1",
		//每页大小 默认15
		var pageSize: String? = "15",
		//调拨类型
		var allotType: String? = null,
		//调拨方式：1：划拨|2：回拨
		var allotMode: String? = null
)
