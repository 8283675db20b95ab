package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 行业（MCC）查询应答
 */
class IndustryResp : PublicRsp<IndustryRespParam>()
