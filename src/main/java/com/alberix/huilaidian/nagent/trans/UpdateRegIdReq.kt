package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 更新推送 registrationId 请求
 */
class UpdateRegIdReq : PublicReq<UpdateRegIdReqParam>()
