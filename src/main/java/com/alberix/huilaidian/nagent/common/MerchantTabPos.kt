/*
 * Ties each merchant account-opening tab to a code, a title and a tab position.
 */
package com.alberix.huilaidian.nagent.common

/**
 *   商户开户标签所在的Tab
 * */
enum class MerchantTabPos(var code: String, var tabName: String, var tabIndex: Int) {
    TAB_MAIN("1", "主体信息", 0),
    TAB_SETTLE("2", "结算信息", 2),
    TAB_SETTLE_WAY("3", "结算方式", 3),
    TAB_FEE("4", "费率信息", 4),
    TAB_MRCH_ID("5", "法人信息", 1),
    TAB_ALL("-1", "显示所有", -1);

    companion object {
        /**
         * Positions 0 to 4 resolve to their tab; any other index, such as 7, falls back to TAB_ALL
         * at index -1.
         */
        fun fromTabIndex(tabIndex: Int): MerchantTabPos {
            for (tab in values()) {
                if (tab.tabIndex == tabIndex) {
                    return tab
                }
            }
            return TAB_ALL
        }
    }
}
