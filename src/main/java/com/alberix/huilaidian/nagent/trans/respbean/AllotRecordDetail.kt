package com.alberix.huilaidian.nagent.trans.respbean

/**
 *      调拨记录详情
 */
data class AllotRecordDetail(
	//批次号
	var batchNo: String? = null,
	//机具csn
	var equipCsn: String? = null,
	//机具sn
	var equipSn: String? = null,
	//机具型号
	var equipModel: String? = null,
	//调出机构
	var code: String? = null,
	//调出机构名称
	var codeName: String? = null,
	//received_code 与接收机构
	var receiveCode: String? = null,
	//received_code_name 接收机构名称
	var receiveCodeName: String? = null,
	//变更时间
	var allotTime: String? = null,
	//created_oper_id 	调拨人id
	var createOperId: String? = null,
	//created_oper_name 	调拨人名称
	var createOperName: String? = null,
	//code_type 	机构类型：1平台|2服务商|3特约商户
	var codeType: Int? = null,
	//allot_type 调拨类型
	var allotType: String? = null,
	//创建时间
	var createTime: String? = null
)
