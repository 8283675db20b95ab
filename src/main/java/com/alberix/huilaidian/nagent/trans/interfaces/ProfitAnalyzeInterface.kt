/*
 * Declares the profit analysis query, which takes a ProfitAnalyzeParam and hands the
 * ProfitAnalyzeResp result to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeParam
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeResp

/**
 * 收益分析
 */
interface ProfitAnalyzeInterface{
    fun profitAnalyze(profitAnalyzeReq:ProfitAnalyzeParam,onSuccess : (ProfitAnalyzeResp) -> Unit)
}
