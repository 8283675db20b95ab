package com.alberix.huilaidian.nagent.trans.goldcoins

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 兑换核销提交请求
 */
class ExchangeGoodsSubmitReq : PublicReq<ExchangeGoodsSubmitReqParam>()
