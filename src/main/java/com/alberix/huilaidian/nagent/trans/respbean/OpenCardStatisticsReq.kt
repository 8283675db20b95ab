package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * @Description: 开卡记录统计请求
 *
 */
class OpenCardStatisticsReq : PublicReq<OpenCardStatisticsReqParam>()
