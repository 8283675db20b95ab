package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

//邀请代理返回数据
class AgentListByUserResp : PublicRsp<AgentListByUserRespParam>()
