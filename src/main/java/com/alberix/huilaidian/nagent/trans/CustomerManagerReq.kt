package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 客户经理查询请求
 */
class CustomerManagerReq : PublicReq<CustomerManagerReqParam>()
