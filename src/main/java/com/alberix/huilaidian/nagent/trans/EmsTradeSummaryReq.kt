package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 邮政交易汇总请求
 */
class EmsTradeSummaryReq : PublicReq<Any>()
