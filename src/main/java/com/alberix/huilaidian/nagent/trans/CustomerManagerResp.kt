package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam

/**
 * 客户经理查询应答，客户经理在 orgInfos 中
 */
class CustomerManagerResp : PublicRsp<OrgRspParam>()
