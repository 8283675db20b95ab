/*
 * Payload of AllotRecordDetailReq, naming which scene and batch to fetch.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AllotRecordDetailReqParam(
	//pc_agent_group服务商，pc_merchant_group特约商户
	var categoryScene: String? = null,
	//批次号
	var batchNo: String? = null
)
