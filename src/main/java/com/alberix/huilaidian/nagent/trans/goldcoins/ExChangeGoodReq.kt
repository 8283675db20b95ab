package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 兑换详情请求
 */
class ExChangeGoodReq : PublicReq<ExChangeGoodReqParam>()
