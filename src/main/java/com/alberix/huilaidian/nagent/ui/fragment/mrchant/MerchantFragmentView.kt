/*
 * Declares the callbacks a merchant list screen receives: paged refresh and load-more results with
 * a total count, failures with code and reason, a list replacement, and merchant statistics.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean

interface MerchantFragmentView:IBaseView{
    /**
     * Refresh and load-more callbacks have empty defaults, so implementers override only the ones
     * they use.
     */
    fun refreshSucess(beans: MutableList<MrchantBean>,totalSize:Int){}
    fun refreshFail(code:String?,reason:String?){}
    fun loadMoreSucess(beans: MutableList<MrchantBean>,totalSize:Int) {}
    fun loadMoreFail(code:String?,reason:String?) {}

    fun updateMrchList(beans: MutableList<MrchantBean>,totalSize: Int)

    /**
     * 更新商户的统计数据
     */
    fun updateNum(rsp: MrchRegResp)
}
