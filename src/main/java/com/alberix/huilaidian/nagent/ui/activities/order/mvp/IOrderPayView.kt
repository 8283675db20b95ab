/*
 * Payment callbacks: the order detail or its failure or error; the pay number and pay URL once
 * obtained; then the payment's success, failure status, or query failure and error.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus

interface IOrderPayView : IBaseView {
    fun onDetailSuccess(detail: OrderInfo)

    fun onDetailFail(detail: OrderInfo?, msg: String)

    fun onDetailError(t: Throwable)

    fun onGetPayNo(payNo: String, payUrl: String)

    fun onPaySuccess()

    fun onPayFail(status: OrderStatus, message: String)

    fun onPayQueryFail(status: OrderStatus, msg: String)

    fun onPayQueryError(t: Throwable)
}
