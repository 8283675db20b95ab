/*
 * Holds one order as nullable strings plus a goods list, and feeds bill lists through BillItem. It
 * returns merchant name, merchant phone and order time with null turned into an empty string, and
 * derives a display state from the order and goods status codes. It also travels between Android
 * components as a Parcelable: writeToParcel writes the nineteen string fields and then the goods
 * list, and CREATOR rebuilds the object through the parcel constructor, which reads them back in
 * that same order.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState

/**
 * 订单信息
 */
class OrderInfo() : BillItem, Parcelable {
    override fun getName(): String {
        return mrchName ?: ""
    }

    override fun getPhone(): String {
        return mrchPhoneNo ?: ""
    }

    override fun getTime(): String {
        return orderTime ?: ""
    }

    override fun getState(): BillItemState {
        // Payment outranks delivery: orderStatus "02" (PAID) with a delivered goodsStatus gives
        // COMPLETE, and "02" with any other goodsStatus gives AWAIT_DELIVERY. Every other code,
        // including null, "03" and "04", gives AWAIT_PAY.
        return if (orderStatus == OrderStatus.PAID.code && goodsStatus == GoodsStatus.DELIVERIED.code) {
            BillItemState.COMPLETE
        } else if (orderStatus == OrderStatus.PAID.code) {
            BillItemState.AWAIT_DELIVERY
        } else {
            BillItemState.AWAIT_PAY
        }
    }

    var orderNo: String? = null
    var orderName: String? = null
    var goodsNum: String? = null
    var goodsPrice: String? = null
    var freightPrice: String? = null
    var discountsPrice: String? = null
    var orderAmt: String? = null
    var consigneeName: String? = null
    var consigneePhoneNo: String? = null
    var consigneeAddress: String? = null
    var orderStatus: String? = null
    var checkStatus: String? = null
    var orderTime: String? = null
    var tradeTime: String? = null
    var goodsTime: String? = null
    var goodsStatus: String? = null
    var mrchNo: String? = null
    var mrchName: String? = null
    var mrchPhoneNo: String? = null
    var goodsInfos: List<GoodsInfo>? = null

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        orderNo = parcel.readString()
        orderName = parcel.readString()
        goodsNum = parcel.readString()
        goodsPrice = parcel.readString()
        freightPrice = parcel.readString()
        discountsPrice = parcel.readString()
        orderAmt = parcel.readString()
        consigneeName = parcel.readString()
        consigneePhoneNo = parcel.readString()
        consigneeAddress = parcel.readString()
        orderStatus = parcel.readString()
        checkStatus = parcel.readString()
        orderTime = parcel.readString()
        tradeTime = parcel.readString()
        goodsTime = parcel.readString()
        goodsStatus = parcel.readString()
        mrchNo = parcel.readString()
        mrchName = parcel.readString()
        mrchPhoneNo = parcel.readString()
        // Pairs with writeTypedList in writeToParcel; a null list written there comes back as
        // null, not as an empty list.
        goodsInfos = parcel.createTypedArrayList<GoodsInfo>(GoodsInfo.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            it.writeString(orderNo)
            it.writeString(orderName)
            it.writeString(goodsNum)
            it.writeString(goodsPrice)
            it.writeString(freightPrice)
            it.writeString(discountsPrice)
            it.writeString(orderAmt)
            it.writeString(consigneeName)
            it.writeString(consigneePhoneNo)
            it.writeString(consigneeAddress)
            it.writeString(orderStatus)
            it.writeString(checkStatus)
            it.writeString(orderTime)
            it.writeString(tradeTime)
            it.writeString(goodsTime)
            it.writeString(goodsStatus)
            it.writeString(mrchNo)
            it.writeString(mrchName)
            it.writeString(mrchPhoneNo)
            it.writeTypedList(goodsInfos)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderInfo> {
        override fun createFromParcel(parcel: Parcel): OrderInfo {
            return OrderInfo(parcel)
        }

        override fun newArray(size: Int): Array<OrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
