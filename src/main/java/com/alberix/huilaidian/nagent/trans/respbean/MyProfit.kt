/*
 * Holds monthly profit, yesterday's profit and a day-over-day ratio as nullable Strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MyProfit {
    /**
     * 本月收益
     */
    var mothProfit: String? = null

    /**
     * 昨日收益
     */
    var yesterdayProfit: String? = null

    /**
     * 昨日增长比
     */
    var dayCompared: String? = null
}
