/*
 * Holds a store's scan-order registration result and store contact and location details, and
 * implements Parcelable so an instance can travel between Android components. The Parcel
 * constructor and writeToParcel read and write the eleven string fields in the same fixed order,
 * because a Parcel stores no field names.
 */
package com.alberix.huilaidian.nagent.trans

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

class ScanOrderStoreInfo () : Parcelable {
    /**
     * With Gson's expose filtering turned on, only these three registration fields are serialized
     * or parsed; the others are skipped.
     */
    @Expose
    var registerStatus: String? = null
    @Expose
    var registerTime: String? = null
    @Expose
    var registerMsg: String? = null
    var stoeName: String? = null
    var stoePhoneNo: String? = null
    var mrchPhoneNo: String? = null
    var stoeIndustryCode: String? = null
    var stoeAreaCode: String? = null
    var stoeAddress: String? = null
    var mrchNo: String? = null
    var isShowFlag: String? = null

    constructor(parcel: Parcel) : this() {
        registerStatus = parcel.readString()
        registerTime = parcel.readString()
        registerMsg = parcel.readString()
        stoeName = parcel.readString()
        stoePhoneNo = parcel.readString()
        mrchPhoneNo = parcel.readString()
        stoeIndustryCode = parcel.readString()
        stoeAreaCode = parcel.readString()
        stoeAddress = parcel.readString()
        mrchNo = parcel.readString()
        isShowFlag = parcel.readString()
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position,
     * or later fields shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerStatus)
        parcel.writeString(registerTime)
        parcel.writeString(registerMsg)
        parcel.writeString(stoeName)
        parcel.writeString(stoePhoneNo)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(stoeIndustryCode)
        parcel.writeString(stoeAreaCode)
        parcel.writeString(stoeAddress)
        parcel.writeString(mrchNo)
        parcel.writeString(isShowFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true only when isShowFlag is exactly "1"; null or any other value gives false.
     */
    fun iShowScanOrder() : Boolean {
        return isShowFlag == "1"
    }

    /**
     * The companion must be named CREATOR for Android to find it; createFromParcel delegates to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ScanOrderStoreInfo> {
        override fun createFromParcel(parcel: Parcel): ScanOrderStoreInfo {
            return ScanOrderStoreInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScanOrderStoreInfo?> {
            return arrayOfNulls(size)
        }
    }
}
