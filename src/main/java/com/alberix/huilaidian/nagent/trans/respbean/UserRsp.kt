package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 展业人员查询应答
 */
class UserRsp : PublicRsp<UserRspParam>()
