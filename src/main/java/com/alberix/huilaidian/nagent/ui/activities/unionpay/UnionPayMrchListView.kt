/*
 * View for the merchant list: it receives the merchants with a total size, and the three summary
 * counts already formatted as strings.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo

interface UnionPayMrchListView : IBaseView {
    fun updateMrchInfoList(mrchInfos: List<MrchInfo>, totalSize: Int)

    fun updateSumTitle(totalUnionPayMrchNum: String, pendingMrchNum: String, standardMrchNum: String)
}
