package com.alberix.huilaidian.nagent.trans

/**
 *
 * 查询活动商户信息和补贴线
 *
 **/
const val QUERY_ACTIVITY_MERC_DETAIL = "mrchReg/activityMercDetail"
