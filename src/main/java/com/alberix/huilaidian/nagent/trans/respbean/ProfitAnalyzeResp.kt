package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 盈利分析 响应结果
 */
class ProfitAnalyzeResp :PublicRsp<ProfitAnalyze>() {



}
