/*
 * Earnings detail as a nullable mutable list of TradeInfo rows.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

/**
 * 收益明细
 */
class AccountDetailResp {
    var tradeInfos: MutableList<TradeInfo>? = null
}
