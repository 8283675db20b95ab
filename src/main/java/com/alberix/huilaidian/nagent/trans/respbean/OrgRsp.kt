package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 机构列表应答
 */
class OrgRsp : PublicRsp<OrgRspParam>()
