/*
 * Holds a merchant's fee settings as nullable strings and carries them across Android Parcels.
 * CREATOR builds instances through the Parcel constructor, which reads the fields in exactly the
 * order writeToParcel writes them. The two lists must stay in step: adding, removing or reordering
 * a field in only one of them shifts every later value into the wrong property. No error is raised
 * when that happens.
 */
package com.alberix.huilaidian.nagent.trans

import android.os.Parcel
import android.os.Parcelable

/**
 * 商户费率信息返回Body
 */
class MrchFeeRspBody() : Parcelable {

    var incomLogNo: String? = null
    var mrchNo: String? = null
    var feeAliScan: String?=null
    var feeWxScan: String?=null
    var feeUnionScanNormal: String?=null
    var feeUnionScanFavour: String?=null
    var settAccTimeType: String?=null
    var settAccTimeServiceFee: String?=null
    var openBankCardTrade: String?=null
    var feeDebit: String?=null
    var feeCredit: String?=null
    var feeFelling: String?=null
    var feeDebitFavour: String?=null
    var feeCreditFavour: String?=null
    var feeUnionScanNormalDebit: String?=null
    var feeUnionScanFavourDebit: String?=null
    var channelProtocol: String?=null
    var channelCode: String?=null
    var feeUnionFellingScanNormalDebit: String? = null//银联闪付费率借

    /**
     * Reads the nineteen strings in the same sequence writeToParcel writes them. A null that was
     * written comes back as null, so absent fees survive the round trip.
     */
    constructor(parcel: Parcel) : this() {
        incomLogNo = parcel.readString()
        mrchNo = parcel.readString()
        feeAliScan = parcel.readString()
        feeWxScan = parcel.readString()
        feeUnionScanNormal = parcel.readString()
        feeUnionScanFavour = parcel.readString()
        settAccTimeType = parcel.readString()
        settAccTimeServiceFee = parcel.readString()
        openBankCardTrade = parcel.readString()
        feeDebit = parcel.readString()
        feeCredit = parcel.readString()
        feeFelling = parcel.readString()
        feeDebitFavour = parcel.readString()
        feeCreditFavour = parcel.readString()
        feeUnionScanNormalDebit = parcel.readString()
        feeUnionScanFavourDebit = parcel.readString()
        channelProtocol = parcel.readString()
        channelCode = parcel.readString()
        feeUnionFellingScanNormalDebit = parcel.readString()
    }

    /**
     * The flags argument is not used. Every field is written unconditionally, nulls included, so
     * the reader can count on a fixed number of entries.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(incomLogNo)
        parcel.writeString(mrchNo)
        parcel.writeString(feeAliScan)
        parcel.writeString(feeWxScan)
        parcel.writeString(feeUnionScanNormal)
        parcel.writeString(feeUnionScanFavour)
        parcel.writeString(settAccTimeType)
        parcel.writeString(settAccTimeServiceFee)
        parcel.writeString(openBankCardTrade)
        parcel.writeString(feeDebit)
        parcel.writeString(feeCredit)
        parcel.writeString(feeFelling)
        parcel.writeString(feeDebitFavour)
        parcel.writeString(feeCreditFavour)
        parcel.writeString(feeUnionScanNormalDebit)
        parcel.writeString(feeUnionScanFavourDebit)
        parcel.writeString(channelProtocol)
        parcel.writeString(channelCode)
        parcel.writeString(feeUnionFellingScanNormalDebit)
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because every field is a plain
     * string.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so that the Parcelable machinery finds it as the
     * static factory when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<MrchFeeRspBody> {
        override fun createFromParcel(parcel: Parcel): MrchFeeRspBody {
            return MrchFeeRspBody(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill. No objects are created here.
         */
        override fun newArray(size: Int): Array<MrchFeeRspBody?> {
            return arrayOfNulls(size)
        }
    }

}
