/*
 * View notified, with no payload, once a merchant modification succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.base.IBaseView

interface UnionModifyView : IBaseView {
    fun modifySuccess()
}
