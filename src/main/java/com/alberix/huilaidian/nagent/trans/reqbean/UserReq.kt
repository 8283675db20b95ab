package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 展业人员查询请求
 */
class UserReq : PublicReq<UserReqParam>()
