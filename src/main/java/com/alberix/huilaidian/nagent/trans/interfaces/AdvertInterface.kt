package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.TypeValue
import com.alberix.huilaidian.nagent.trans.AdsListResp

/**
 *@description 广告功能
 */
interface AdvertInterface {

    /**
     * 广告列表查询
     */
    fun getAdList(
        @AdsMode adsMode: TypeValue?,
        @AdsPosition adsPosition: TypeValue?,
        onSuccess: (AdsListResp) -> Unit
    )

    /**
     * 校验是否活动可参与
     */
    fun checkRewardEntry( onSuccess: (AdsListResp) -> Unit)
}
