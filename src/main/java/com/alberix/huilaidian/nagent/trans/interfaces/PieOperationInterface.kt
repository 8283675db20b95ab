/*
 * Declares a pie-chart query that delivers a PieChartUIBean to its callback; create binds the
 * implementation to a view.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.base.IBaseView

interface PieOperationInterface {

    fun queryPieChart(
        onSuccess: (PieChartUIBean) -> Unit = {}
    )

    companion object {
        infix fun create(mView: IBaseView): PieOperationInterface {
            return PieOperationInterfaceImpl(mView)
        }
    }
}
