/*
 * Sets up a CorporateFragment on the handler thread, after WaitCorporateFocusTask has posted it.
 * It registers the activity's shared focusable views and initialises the fragment's data. It then
 * attaches focus-loss listeners that copy the corporate name and ID card number into the
 * activity's other fragments.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class CorporateFocusRunnable(private val task: WaitCorporateFocusTask):Runnable {
    override fun run() {
        val fragment = task.fragment as CorporateFragment
        fragment.addFocusableViews(task.activity.inComeBean.focusableViews)
        fragment.initViewData()
        fragment.inputMrchIdName
            ?.setOnFocusChangeListener { _, focused ->
                if (!focused) {
                    val mrchIdName = task.activity.getMrchIdName()
                    // The store ID name is filled only when it is empty, so a value already typed
                    // there is kept.
                    var str = task.activity.fragmentStore?.storeIdName
                    if (str.isNullOrEmpty()) {
                        task.activity.fragmentStore?.storeIdName = mrchIdName
                    }
                    val merchReqBean = task.activity.inComeBean.merchReqBean
                    if (merchReqBean != null) {
                        if (merchReqBean.isSettToCry()) {
                            // Unlike the store field, the settlement account name is overwritten
                            // whenever isSettToCry holds.
                            task.activity.fragmentSettle?.settAccBankName = mrchIdName
                        }
                    }
                }
            }

        //当身份证号码失去焦点的时候，如果门店信息中的身份证号码为空，则自动填充值
        fragment.inputMrchIdCard
            ?.setOnFocusChangeListener { _, focused ->
                if (!focused) {
                    val mrchIdCardNo = task.activity.getMrchIdCardNo()
                    if (!mrchIdCardNo.isNullOrEmpty()) {
                        //自动填充门店信息-身份证号码
                        if (task.activity.fragmentStore?.storeIdCard.isNullOrEmpty()) {
                            task.activity.fragmentStore?.storeIdCard = mrchIdCardNo
                        }
                    }
                }
            }
    }
}
