/*
 * Background task for the modify screen's corporate fragment. After the fragment's latch opens, it
 * posts one block to the main thread. That block registers focusable views and loads the view
 * data, then adds focus-loss listeners that copy the ID name and card number into the store
 * fragment. Each copy reads the host activity's value at the moment focus leaves.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class WaitViewCreatedCorporate(private val fragment: BaseFragment, private val hostActivity: ModifyMerchantBasicInfoActivity): Function0<Unit> {
    override fun invoke() {
        // Block until the fragment's view exists, then continue on the main thread
        fragment.countDownLatch.await()
        // The cast fails with ClassCastException unless the fragment passed in is a
        // CorporateFragment.
        fragment.mainHandler.post {
            (fragment as CorporateFragment).apply {

                // Focusable views are registered before initViewData here, the reverse of the
                // merchant-info order.
                addFocusableViews(hostActivity.inComeBean.focusableViews)

                initViewData()

                // Because of ?., a null field gets no listener, so nothing is ever copied from it.
                // Setting a listener replaces any listener already on the field.
                inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdName = hostActivity.getMrchIdName()
                        // When the host has no store fragment yet, the name is dropped rather than
                        // kept for later.
                        hostActivity.fragmentStore?.let {
                            // Fills the store ID name only when it is still null or empty; unlike
                            // the card number, an empty or null activity value may be copied.
                            if (it.storeIdName.isNullOrEmpty()) {
                                it.storeIdName = mrchIdName
                            }
                        }
                    }
                }

                inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdCardNo = hostActivity.getMrchIdCardNo()
                        // Copies the card number only when it is non-empty and the store card is
                        // still null or empty.
                        if (!mrchIdCardNo.isNullOrEmpty() && (hostActivity.fragmentStore?.storeIdCard.isNullOrEmpty())) {
                            // Example: with "A" typed and the store card empty, the store card
                            // becomes "A". If the entry is later edited to "B", that is not
                            // copied, because the store card is no longer empty.
                            hostActivity.fragmentStore?.storeIdCard = mrchIdCardNo
                        }
                    }
                }
            }
        }
    }
}
