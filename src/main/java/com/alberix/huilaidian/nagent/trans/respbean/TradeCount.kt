package com.alberix.huilaidian.nagent.trans.respbean

class TradeCount {

    /**
     * channelType : string
     * monthActiveStoreCount : string
     * monthTradeAmt : string
     * monthTradeCount : string
     * yesterdayActiveStoreCount : string
     * yesterdayNewBindTerCount : string
     * yesterdayNewExpandStore : string
     * yesterdayTradeAmt : string
     * yesterdayTradeCount : string
     */

    var channelType: String? = null
    /**
     * Counts and amounts are kept as strings, as the field notes above list; parse before doing
     * arithmetic.
     */
    var monthActiveStoreCount: String? = null
    var monthTradeAmt: String? = null
    var monthTradeCount: String? = null
    var yesterdayActiveStoreCount: String? = null
    var yesterdayNewBindTerCount: String? = null
    var yesterdayNewExpandStore: String? = null
    var yesterdayTradeAmt: String? = null
    var yesterdayTradeCount: String? = null
}
