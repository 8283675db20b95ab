/*
 * Keeps one process-wide mutable list of home-screen entries, each a label, icon and transaction
 * type, which addMenuitem fills.
 */
package com.alberix.huilaidian.nagent.common

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.MainMenuItem

object  HomeMenu{
    var mMenuItems: MutableList<MainMenuItem> = arrayListOf()
    /**
     * Appends without clearing first, so each call adds four more entries; two calls leave eight,
     * with every item twice.
     */
    fun addMenuitem(){
        mMenuItems.add(MainMenuItem("进件", R.mipmap.ic_home_merchant_enter, TransType.MERCHANT_ENTER))
        mMenuItems.add(MainMenuItem("设备管理", R.mipmap.ic_home_equip_manager, TransType.EQUIP_MANAGER))
        mMenuItems.add(MainMenuItem("数据分析", R.mipmap.ic_home_data_analysis, TransType.DATA_ANALYSIS))
        mMenuItems.add(MainMenuItem("团队", R.mipmap.ic_home_team, TransType.TYPE_TEAM))
    }

}
