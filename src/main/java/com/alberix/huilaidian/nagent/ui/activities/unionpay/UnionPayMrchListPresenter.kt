/*
 * Builds a UnionPayMrchQueryReqBean from optional merchant filters, sends it through
 * MrchRegInterface, and hands the reply to the view. Each call builds a fresh request, so the
 * caller must pass every filter again for each page. The reply updates the view in order: first
 * the summary counts, then the merchant list with its total size.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import android.util.Log
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean

class UnionPayMrchListPresenter(var view: UnionPayMrchListView) {
    private val TAG = "UnionPayMrchListPresent"
    /**
     * Created on the first query and bound to the view given to the constructor.
     */
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(view) }

    /**
     * 根据多条件查询银联商户
     * "-1" 表示全部，不作为筛选条件
     */
    fun queryUnionPayMrch(
        page: Int,
        pageSize: Int = 15,
        unionPayPicStatus: UnionPayPicStatus.StandardType? = null,
        unionPayTranStatus: UnionPayTranStatus.StandardType? = null,
        unionPayActivityName: String? = null,
        mrchName: String? = null,
        mrchNo: String? = null,
        submitUserName: String? = null,
        submitUserPhone: String? = null,
        beginTime: String? = null,
        endTime: String? = null,
        activityId: String? = null
    ) {
        val mrchQueryReqBean = UnionPayMrchQueryReqBean()
        mrchQueryReqBean.page = page
        mrchQueryReqBean.pageSize = pageSize
        // A null status gives a null key, and the "-1" key meaning all is also mapped to null, so
        // in both cases no picture-status filter is sent.
        mrchQueryReqBean.picStatus = unionPayPicStatus?.key.let { if(it== "-1") null else it }
        mrchQueryReqBean.tranStatus = unionPayTranStatus?.key.let { if(it== "-1") null else it }
        // The activity name is looked up as an id, and the same "-1" rule then drops it from the
        // request.
        mrchQueryReqBean.activityType = UnionPayActivityType.getActivityIdByName(unionPayActivityName).let{ if(it == "-1") null else it }
        mrchQueryReqBean.mrchName = mrchName
        mrchQueryReqBean.mrchNo = mrchNo
        mrchQueryReqBean.submitUser = submitUserName
        mrchQueryReqBean.submitUserPhone = submitUserPhone
        mrchQueryReqBean.beginTime = beginTime
        mrchQueryReqBean.endTime = endTime
        mrchQueryReqBean.activityId = activityId
        Log.d(TAG, "queryUnionPayMrch: $mrchQueryReqBean")
        mrchRegInterface.queryUnionPayMrch(mrchQueryReqBean) {
            view.updateSumTitle(it.mrchNum.toString(), it.pendingNum.toString(), it.standardNum.toString())
            // A missing merchant list becomes an empty list and a missing total becomes 0, so the
            // view always receives non-null values.
            view.updateMrchInfoList(it.mrchInfos ?: listOf(), it.totalSize ?: 0)
        }
    }
}
