package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 查询费率、优惠政策列表
 */
class GetMhtPolicyReq : PublicReq<GetMhtPolicyReqParam>()
