/*
 * Maps a trade type code to the icon drawn beside a balance row, and the JvmName fixes the Java
 * class name that holds this top-level function.
 */
@file:JvmName("BalanceListAdapterKt")

package com.alberix.huilaidian.nagent.ui.adapter

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TradeType

fun setBDImageSource(tradeType: String?): Int {
    // Fallback icon for null and for any code not matched below.
    var sourceId: Int = R.mipmap.ic_service_fee
    when (tradeType) {
        TradeType.TYPE_WITHDRAW.typeCode -> sourceId = R.mipmap.ic_withdraw
        TradeType.TYPE_RETURN.typeCode -> sourceId = R.mipmap.ic_return
        TradeType.TYPE_INCOME.typeCode -> sourceId = R.mipmap.ic_collect
        TradeType.TYPE_POLICY.typeCode -> sourceId = R.mipmap.ic_collect
        TradeType.TYPE_FEE_DEC.typeCode -> sourceId = R.mipmap.ic_decrease
        TradeType.TYPE_FEE_PAY.typeCode -> sourceId = R.mipmap.ic_compensate
    }
    return sourceId
}
