package com.alberix.huilaidian.nagent.bean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 小程序返回
 */
class AppletsResp : PublicRsp<AppletsRespList>()
