package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

/**
 * 邮政交易汇总应答
 */
class EmsTradeSummaryResp : PublicRsp<EmsTradeSummary>()
