/*
 * Holds one merchant record for the agent UI and lets it pass between Android components as a
 * Parcelable. The primary constructor takes every field with defaults, and writeToParcel and the
 * Parcel constructor move the same 44 values in the same order, so the two must stay in step. The
 * small predicates read the status code and string flags to decide which pay options count as
 * opened and which edit and update actions are allowed.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.common.MrchStatus

/**
 * Fields default to empty strings or null, while mrchStatus defaults to 0 and the two display
 * flags default to "0", so a bare instance hides both the audit and store-type views.
 */
data class MrchantBean(
    var logNo: String? = null,
    var mrchNo: String? = "",
    var storeName: String? = "",
    var mrchStatus: Int = 0,
    var mrchName: String? = "",
    var mrchPhoneNo: String? = "",
    var storePhoneNo: String? = "",
    var mrchIdName: String? = "",
    var storeIdName: String? = "",
    var mrchRegResult: String? = "",
    var mrchRegTime: String? = "",
    var storeAddress: String? = "",
    var outMrchNo: String? = "",
    var firstReportTime: String? = null,
    var orgNo: String? = null,
    var platformCode: String? = null,
    var openBankCardTrade: String? = null,//是否开通银行卡交易（1是）
    var bankCardTradeStatus: String? = null,//银行卡交易开通状态（2 开通成功）
    var provinceOrgCode: String? = null,
    var provinceOrgCodeOut: String? = null,
    var provinceOrgName: String? = null,
    var cityOrgCode: String? = null,
    var cityOrgCodeOut: String? = null,
    var cityOrgName: String? = null,
    var townOrgCode: String? = null,
    var townOrgCodeOut: String? = null,
    var townOrgName: String? = null,
    var netOrgCode: String? = null,
    var netOrgCodeOut: String? = null,
    var netOrgName: String? = null,
    var channelMercId: String? = null,
    var oneAgentCode: String? = null,
    var oneAgentName: String? = null,
    var updateOperIdName: String? = null,
    var updateTime: String? = null,//上次更新时间
    var homeScanToDevice: String? = null,
    var showAuditStatus: String = "0",//是否显示审核状态（1 显示）
    var mainStore: String? = null,//总店
    var sameResource: String? = null,//共享资源
    var mainStoreType: String? = null,//总分店类型
    var showStoreType: String = "0",//是否显示分总店
    var mrchType: String? = null,//商户类型
    var orgName: String? = null,//归属机构名称
    var channelProtocol: String? = null //具体渠道机构
) :
    Parcelable {
    // Rebuilds the bean by reading values in exactly the order writeToParcel writes them. The
    // fourth value is an int for mrchStatus and the rest are strings. The two !! reads fill
    // showAuditStatus and showStoreType, which are non-null, so a null string at either position
    // would throw.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // Scan pay counts as open once firstReportTime holds any non-empty text, and both null and ""
    // give false. isInComeSuccessful makes the same test.
    fun isOpenScanPay(): Boolean {
        return !firstReportTime.isNullOrEmpty()
    }

    // Needs both flags: openBankCardTrade "1" and bankCardTradeStatus "2". Status "2" with
    // openBankCardTrade "0" still gives false.
    fun isOpenBankPaySuccess(): Boolean {
        return isOpenBankPay() && "2" == bankCardTradeStatus
    }

    fun isOpenBankPay(): Boolean {
        return "1" == openBankCardTrade
    }

    /**
     * 入件成功过
     */
    fun isInComeSuccessful(): Boolean {
        return firstReportTime.isNullOrEmpty().not()
    }

    fun canModify(): Boolean {
        return mrchStatus == MrchStatus.STATU_ENTRY.code || mrchStatus == MrchStatus.STATU_CHECK_SUCC.code || mrchStatus == MrchStatus.STATU_CHECK_FAIL.code || mrchStatus == MrchStatus.STATU_UPDATE_CHECKING_ENTER.code
    }

    /**
     * 商户状态为 4、5、8 且入件成功过时可以更新
     */
    fun canUpdate(): Boolean {
        // Two gates apply: the status must be 4, 5 or 8, and firstReportTime must be non-empty.
        // Status 5 with firstReportTime null gives false, and status 6 with a report time also
        // gives false.
        return if (mrchStatus == 4 || mrchStatus == 5 || mrchStatus == 8) {
            isInComeSuccessful()
        } else {
            false
        }
    }

    /**
     * 根据具体渠道机构判断是否需要校验商户身份信息
     */
    fun needCheckMrchIdInfo(): Boolean {
        // A null or unlisted channelProtocol makes indexOf return -1, so only the two exact listed
        // codes return true. The match is case-sensitive.
        val needCheckMrchIdInfoList = listOf(
            "GT001",
            "LKL001"
        )
        if (needCheckMrchIdInfoList.indexOf(channelProtocol)>=0){
            return true
        }
        return false
    }

    // Write order defines the parcel layout. Adding, removing or reordering a field here needs the
    // same change in the Parcel constructor, or every later value is read into the wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logNo)
        parcel.writeString(mrchNo)
        parcel.writeString(storeName)
        parcel.writeInt(mrchStatus)
        parcel.writeString(mrchName)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(storePhoneNo)
        parcel.writeString(mrchIdName)
        parcel.writeString(storeIdName)
        parcel.writeString(mrchRegResult)
        parcel.writeString(mrchRegTime)
        parcel.writeString(storeAddress)
        parcel.writeString(outMrchNo)
        parcel.writeString(firstReportTime)
        parcel.writeString(orgNo)
        parcel.writeString(platformCode)
        parcel.writeString(openBankCardTrade)
        parcel.writeString(bankCardTradeStatus)
        parcel.writeString(provinceOrgCode)
        parcel.writeString(provinceOrgCodeOut)
        parcel.writeString(provinceOrgName)
        parcel.writeString(cityOrgCode)
        parcel.writeString(cityOrgCodeOut)
        parcel.writeString(cityOrgName)
        parcel.writeString(townOrgCode)
        parcel.writeString(townOrgCodeOut)
        parcel.writeString(townOrgName)
        parcel.writeString(netOrgCode)
        parcel.writeString(netOrgCodeOut)
        parcel.writeString(netOrgName)
        parcel.writeString(channelMercId)
        parcel.writeString(oneAgentCode)
        parcel.writeString(oneAgentName)
        parcel.writeString(updateOperIdName)
        parcel.writeString(updateTime)
        parcel.writeString(homeScanToDevice)
        parcel.writeString(showAuditStatus)
        parcel.writeString(mainStore)
        parcel.writeString(sameResource)
        parcel.writeString(mainStoreType)
        parcel.writeString(showStoreType)
        parcel.writeString(mrchType)
        parcel.writeString(orgName)
        parcel.writeString(channelProtocol)
    }

    /*
    * 总店与共享资源标记都与分店类型相同时，商户基础信息不能修改，其他情况都视为能修改
    * */
    fun canModify1(): Boolean {
        val mste = MainStoreTypeEnum.BRANCH_STORE
        // Returns false only when mainStore and sameResource both equal the BRANCH_STORE values. A
        // match on just one of them still allows modification.
        return mainStore != mste.mainStore || sameResource != mste.sameResource
    }

    // 0 means no special contents, since the parcel carries only strings and one int.
    override fun describeContents(): Int {
        return 0
    }

    /*
    * 商户状态为 1、5、8 时全部信息可以修改
    * */
    fun isCanModifyAll(): Boolean {
        // indexOf returns -1 for any status outside 1, 5 and 8. For example, status 4 gives false
        // here even though canUpdate accepts it.
        val whiteList= listOf(1,5,8)
        return whiteList.indexOf(mrchStatus)>=0
    }

    /*
    * 省级机构代码是否为 12429
    * */
    fun isHLJEmsOrg(): Boolean {
        // Uses an exact string comparison, so a null provinceOrgCode gives false.
        return provinceOrgCode =="12429"
    }

    // Only the exact string "1" shows the audit status; the default "0" or any other text hides
    // it.
    fun isShowAudit(): Boolean {
        return showAuditStatus == "1"
    }

    // Same rule as isShowAudit: only "1" shows the store type, and the default "0" hides it.
    fun isShowStoreType(): Boolean {
        return showStoreType == "1"
    }

    // Android looks up this CREATOR to unparcel the bean, and createFromParcel delegates to the
    // Parcel constructor.
    companion object CREATOR : Parcelable.Creator<MrchantBean> {
        override fun createFromParcel(parcel: Parcel): MrchantBean {
            return MrchantBean(parcel)
        }

        /**
         * The returned array holds size null slots for the caller to fill.
         */
        override fun newArray(size: Int): Array<MrchantBean?> {
            return arrayOfNulls(size)
        }
    }

}
