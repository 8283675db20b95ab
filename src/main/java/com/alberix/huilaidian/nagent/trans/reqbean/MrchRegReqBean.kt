/*
 * Holds the data for one merchant registration or change request as mutable nullable properties:
 * account and channel fields, business licence, controlling person, settlement account, store,
 * uploaded image ids and URLs, fee rates and change-only extras. Each image id property carries a
 * Remark key. The URL properties sit apart from the id properties. Small predicates read mrchType,
 * the settlement fields, mrchStatus and chnMrchNo to pick which rules and steps apply.
 * deleteUrlValues blanks the URL fields, and getMrchIdInfoMd5 fingerprints the controlling
 * person's identity data.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.StringUtils

class MrchRegReqBean : ReqBean() {
    var orgUserNo: String? = null
    var orgNo: String? = null
    var orgName: String? = null
    var posEquipNum: String? = null
    var productType: String? = null
    var useESign: String? = null //是否电子签约
    var esignStatus: String? = null //电子签约状态
    var appConfigId: String? = null
    var platformCode: String? = null
    var channelCode: String? = null
    /**
     * Its name ends in "Url", so deleteUrlValues blanks it along with the picture URLs.
     */
    var esignUrl: String? = null
    var mrchStatus: String? = null
    var outMrchNo: String? = null
    var orgCerNo: String? = null
    var customerManager: String? = null

    //商户基本信息
    var mrchNo: String? = null
    var mrchType: String? = null
    var mrchName: String? = null
    /**
     * A plain Int with default 0, unlike the nullable String fields around it.
     */
    var mrchLocation = 0
    var mrchPhoneNo: String? = null
    var busLicName: String? = null
    var busLicNo: String? = null
    var busLicSat: String? = null
    var busLicExp: String? = null
    var taxRegNo: String? = null
    var incomStoreType: String? = null
    var incomType: String? = null
    var isSettSameMrch: String? = null
    var incomLogNo: String? = null
    var modifyMrchType: String? = null
    var modifyMrchTypeList: List<String>? = null

    //实际控制人信息
    var mrchIdName: String? = null
    var mrchIdCardNo: String? = null
    var mrchIdCardStart: String? = null
    var mrchIdCardExpire: String? = null

    //结算信息
    var settBankAccType: String? = null
    var settBankAccNo: String? = null
    var settAccBankName: String? = null
    var bankBranchCode: String? = null
    var settAccIdCardNo: String? = null
    var settAccIdCardStart: String? = null
    var settAccIdCardExpire: String? = null

    //入驻门店信息
    var storeName: String? = null
    var storeAreaCode: String? = null
    var storeAddress: String? = null
    var storePhoneNo: String? = null
    var storeIndustryCode: String? = null

    //图片信息
    @Remark(key = 1)
    var busLicPicId: String? = null

    @Remark(key = 2)
    var storeFronPicId: String? = null

    @Remark(key = 3)
    var storeInhousePicId: String? = null

    @Remark(key = 4)
    var crpIdCardFrontPicId: String? = null

    @Remark(key = 5)
    var crpIdCardBackPicId: String? = null

    @Remark(key = 6)
    var settAccIdCardFrontPicId: String? = null

    @Remark(key = 7)
    var settAccIdCardBackPicId: String? = null

    @Remark(key = 8)
    var settBankAccPicId: String? = null

    @Remark(key = 9)
    var settAuthBookPicId: String? = null

    @Remark(key = 10)
    var openBankAccPicId: String? = null

    @Remark(key = 11)
    var orgCerPicId: String? = null

    @Remark(key = 12)
    var taxRegPicId: String? = null

    @Remark(key = 14)
    var cashierPicId: String? = null

    @Remark(key = 15)
    var mrchProtocolPicId: String? = null

    @Remark(key = 16)
    var mrchProtocolTwoPicId: String? = null

    @Remark(key = 17)
    var additionalPicId: String? = null

    @Remark(key = 18)
    var additionalTwoPicId: String? = null

    @Remark(key = 19)
    var crpIdCardWithCrpPicId: String? = null

    /**
     * Key 13 is given here, after key 19, so key order differs from declaration order; each key
     * from 1 to 21 appears exactly once.
     */
    @Remark(key = 13)
    var storeFrontWithCrpPicId: String? = null

    @Remark(key = 20)
    var settAccWithIdCardPicId: String? = null

    @Remark(key = 21)
    var mrchInfoPicId: String? = null

    /**
     * Each PicUrl field pairs by name with a PicId field above, except that storeFrontPicUrl is
     * spelled differently from storeFronPicId.
     */
    var busLicPicUrl: String? = null
    var storeFrontPicUrl: String? = null
    var storeInhousePicUrl: String? = null
    var crpIdCardFrontPicUrl: String? = null
    var crpIdCardBackPicUrl: String? = null
    var settAccIdCardFrontPicUrl: String? = null
    var settAccIdCardBackPicUrl: String? = null
    var settBankAccPicUrl: String? = null
    var settAuthBookPicUrl: String? = null
    var openBankAccPicUrl: String? = null
    var orgCerPicUrl: String? = null
    var taxRegPicUrl: String? = null
    var cashierPicUrl: String? = null
    var mrchProtocolPicUrl: String? = null
    var mrchProtocolTwoPicUrl: String? = null
    var additionalPicUrl: String? = null
    var additionalTwoPicUrl: String? = null
    var crpIdCardWithCrpPicUrl: String? = null
    var storeFrontWithCrpPicUrl: String? = null
    var settAccWithIdCardPicUrl: String? = null

    var mrchInfoPicUrl: String? = null
    var displayType: List<String>? = null // 被选中的商户类型

    var feeWxScan: String? = null
    var feeAliScan: String? = null
    var feeUnionScanNormal: String? = null
    var feeUnionScanFavour: String? = null
    var isScene: Boolean? = null //是否对接场景码
    var additionalInfo: IncomingAdditionalReqBean? = null

    /**
     * Nullable but starts as false, so it reads null only if set to null.
     */
    var isModify: Boolean? = false

    /**
     * 商户信息变更 额外字段
     */
    var currentTab: Int? = null
    var sameResource: String? = null
    var sameToAcctModify: String? = null


    var clueId: String? = null
    var chnMrchNo: String? = null
    var chnMrchNo2: String? = null
    /**
     * A separate non-null flag from isModify; neither is read by the methods here.
     */
    var isUpdate = false
    var mainInternalShopCode: String? = null

    var storeIdName: String? = null
    var storeIdCardNo: String? = null

    /**
     * True only for the person and company types; every other mrchType, including null, gives
     * false.
     */
    fun isCheckLicNo(): Boolean {
        return mrchType == MrchType.TYPE_PERSON || mrchType == MrchType.TYPE_COMPANY
    }

    /**
     * True for the other and government types, so no type passes both this and isCheckLicNo.
     */
    fun isCheckOrgCerNo(): Boolean {
        return mrchType == MrchType.TYPE_OTHER || mrchType == MrchType.TYPE_GOVERMENT
    }

    fun isPersonType(): Boolean {
        return mrchType == MrchType.TYPE_PERSON
    }

    fun isSmallType(): Boolean {
        return mrchType == MrchType.TYPE_SMALL
    }

    /**
     * Both flags must be the string "1"; a settlement account of type "1" that is not the
     * merchant's own gives false.
     */
    fun isSettToCry(): Boolean {
        return isSettSameMrch == "1"
                && settBankAccType == "1"
    }

    /**
     * Only settBankAccType matters here; isSettSameMrch is ignored.
     */
    fun isSettToPublic(): Boolean {
        return settBankAccType == "0"
    }


    /**
     * 删除URL的值
     */
    fun deleteUrlValues() {
        // declaredFields lists only fields declared in this class, so any field of ReqBean is left
        // alone.
        this.javaClass.declaredFields.onEach {
            val name = it.name
            if (name.endsWith("Url")) {
                // Sets an empty string rather than null, so the fields stay non-null after
                // clearing.
                it.set(this, "")
            }
        }
    }

    fun getPosNum(): Int {
        // Null or empty gives 0; "3" gives 3; a non-numeric value makes toInt throw
        // NumberFormatException.
        return if (StringUtils.isEmpty(posEquipNum)) 0 else posEquipNum!!.toInt()
    }

    fun getMrchIdInfoMd5(): String {
        // The six values are joined with "-" and null becomes empty. With mrchIdName "A" and the
        // rest null the input is "A-----". Beans with equal values in these six fields therefore
        // give the same digest.
        return SignUtil.getStringMD5(
            "${mrchIdName ?: ""}-" +
                    "${mrchIdCardNo ?: ""}-" +
                    "${mrchIdCardStart ?: ""}-" +
                    "${mrchIdCardExpire ?: ""}-" +
                    "${crpIdCardFrontPicId ?: ""}-" +
                    "${crpIdCardBackPicId ?: ""}"
        )
    }

    fun isNextToInputFee(): Boolean {
        // Status "1", "5" or an unset status gives true; any other value, such as "2", gives
        // false.
        return mrchStatus == "1" || mrchStatus == "5" || mrchStatus == null
    }

    fun supportUpdateMCCMsg(): Boolean {
        // Only chnMrchNo is checked; chnMrchNo2 has no effect on the result.
        return chnMrchNo == null || chnMrchNo!!.isEmpty()
    }
}
