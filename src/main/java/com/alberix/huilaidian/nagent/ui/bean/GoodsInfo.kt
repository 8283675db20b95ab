/*
 * A Parcelable record of a device model with its purchase quantity and price, all kept as nullable
 * strings so it can be placed in an Intent or Bundle. The parcel constructor and writeToParcel
 * must handle the four fields in the same order.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable

class GoodsInfo() : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them; reordering either side shifts every
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        modelCode = parcel.readString()
        modelName = parcel.readString()
        goodsNum = parcel.readString()
        goodsPrice = parcel.readString()
    }

    companion object {

        const val TYPE_GAN_MODEL_CODE = "01"//干湿垃圾感应设备

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoodsInfo> {
            override fun createFromParcel(parcel: Parcel): GoodsInfo {
                return GoodsInfo(parcel)
            }

            override fun newArray(size: Int): Array<GoodsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    var modelCode: String? = null//机具型号/机具编号
    var modelName: String? = null//机具型号名称
    var goodsNum: String? = null//商品数量 采购
    var goodsPrice: String? = null//商品价格，单位分- 采购


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelCode)
        parcel.writeString(modelName)
        parcel.writeString(goodsNum)
        parcel.writeString(goodsPrice)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
