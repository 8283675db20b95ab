/*
 * Holds one merchant record returned by the backend: registration details, licence and ID data,
 * fee rates, picture URLs and signing states, all as nullable strings (plus one string list) that
 * default to null until a response is mapped onto the bean, which inherits the shared response
 * fields from PubRespBean. Almost every field is passive data. The few methods derive decisions
 * from four fields only: mrchStatus, mainStore, sameResource and firstReportTime. canModify builds
 * on isSameSettleBranch, so the branch check always takes precedence over the status check. None
 * of the methods change state, so they can be called in any order once the fields are filled.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus

/**
 * desc: 商户信息
 */
class MrchInfo : PubRespBean() {

    /**
     * 商户主营类型 12:普通商户，13:大商户
     */
    var merType: String? = null

    /**
     * 是否同行商户
     */
    var sameResource: String? = null

    /**
     * 是否同结算主体
     */
    var isSettSameMrch: String? = null

    /**
     * 机构号
     */
    var orgNo: String? = null

    /**
     * 机构名称(中心)
     */
    var orgName: String? = null

    /**
     * 小微商户存放的商户一级机构名称(机构)
     */
    var orgOneName: String? = null

    /**
     * 小微商户存放的商户一级机构编号 （机构编号）
     */
    var orgOneCode: String? = null

    /**
     * 注册商户 的平台编码
     */
    var platformCode: String? = null

    /**
     * 大商户机构客户号
     */
    var outMrchNo: String? = null

    /**
     * 二清渠道间商户关系对应的合同号码
     */
    var incomLogNo: String? = null

    /**
     * 门店类型（总店/分店）
     */
    var mainStore: String? = null

    /**
     * No method here reads this value. isMainStore and isSameSettleBranch compare only mainStore
     * and sameResource, so filling or changing this code never alters the store-type or edit
     * decisions.
     */
    var mainStoreInternalShopCode: String? = null

    /**
     *
     * 主营业务品牌名称
     */
    var mainStoreName: String? = null

    /**
     * 主营业务品牌编码
     */
    var mainStoreCode: String? = null

    /**
     * 银联商户编号
     */
    var chnMrchNo: String? = null

    /**
     * 同结算主体商户2
     */
    var chnMrchNo2: String? = null

    /**
     * 手机号
     */
    var mrchPhoneNo: String? = null

    /**
     * 商户业务状态
     */
    var mrchStatus: String? = null

    /**
     * 入网处理详细信息
     */
    var mrchMsg: String? = null

    /**
     * 电子签约状态
     */
    var esignStatus: String? = null

    /**
     * 电子签约地址
     */
    var esignUrl: String? = null

    /**
     * erp控件开通状态(缺少参数)
     */
    var erpOpenStatus: String? = null

    /**
     * erp控件开通信息(缺少参数)
     */
    var erpOpenMsg: String? = null

    /**
     * 秘钥下载状态
     */
    var erpKeyStatus: String? = null

    /**
     * 秘钥下载返回信息
     */
    var erpKeyMsg: String? = null

    /**
     * 支付宝手续费
     */
    var feeAliScan: String? = null

    /**
     * 微信手续费
     */
    var feeWxScan: String? = null

    /**
     * 银联扫码普通手续费
     */
    var feeUnionScanNormal: String? = null

    /**
     * 银联扫码优惠手续费
     */
    var feeUnionScanFavour: String? = null

    /**
     * POS 设备数量
     */
    var posEquipNum: String? = null

    /**
     * 渠道结算协议
     */
    var channelProtocol: String? = null

    /**
     * 是否生产秘钥
     * ERP_KEY:生成秘钥
     * EM:不生产秘钥
     */
    var useESign: String? = null

    /**
     * 法人身份证号
     */
    var mrchIdCardNo: String? = null

    /**
     * 法人身份证姓名
     */
    var mrchIdName: String? = null

    /**
     * 法人证件有效期-开始
     */
    var mrchIdCardStart: String? = null

    /**
     * 法人证件有效期-止
     */
    var mrchIdCardExpire: String? = null

    /**
     * 签约经办人身份证号
     */
    var storeIdCardNo: String? = null

    /**
     * 签约经办人姓名
     */
    var storeIdName: String? = null

    /**
     * 交易总额（按月）
     */
    var tranNum: String? = null

    /**
     * 交易状态
     */
    @UnionPayTranStatus
    var tranStatus: String? = null

    /**
     * 商户详细地址
     */
    var storeAddress: String? = null

    /**
     * 商户所属行业
     */
    var storeIndustryCode: String? = null

    /**
     * 经营类目名称
     */
    var displayType: ArrayList<String>? = null

    /**
     * 经营类目类型产品类型
     */
    var productType: String? = null

    /**
     * 商户签约区域编号
     */
    var storeAreaCode: String? = null

    /**
     * 商户预留手机号
     */
    var storePhoneNo: String? = null

    /**
     * 结算人证件有效期-开始
     */
    var settAccIdCardStart: String? = null

    /**
     * 结算人证件有效期-止
     */
    var settAccIdCardExpire: String? = null

    /**
     * 结算账户类型
     */
    var settBankAccType: String? = null

    /**
     * 开户行银联行号
     */
    var bankBranchCode: String? = null

    /**
     * 商户类型
     */
    var mrchType: String? = null

    /**
     * 营业执照名称
     */
    var busLicName: String? = null

    /**
     * 营业执照编号
     */
    var busLicNo: String? = null

    /**
     * 营业执照有效期
     */
    var busLicExp: String? = null

    /**
     * 组织机构证件编号
     */
    var orgCerNo: String? = null

    /**
     * 营业执照有效期-开始
     */
    var busLicSat: String? = null

    /**
     * 税务登记编号
     */
    var taxRegNo: String? = null

    /**
     * 结算账号
     */
    var settBankAccNo: String? = null

    /**
     * 结算开户行
     */
    var settAccBankName: String? = null

    /**
     * 法人身份证证件图片1
     */
    var crpIdCardFrontPicUrl: String? = null

    /**
     * 法人身份证证件图片2
     */
    var crpIdCardBackPicUrl: String? = null

    /**
     * 结算人身份证证件图片1
     */
    var settAccIdCardFrontPicUrl: String? = null

    /**
     * 结算人身份证证件图片2
     */
    var settAccIdCardBackPicUrl: String? = null

    /**
     * 营业执照图片
     */
    var busLicPicUrl: String? = null

    /**
     * 组织机构代码证图片
     */
    var orgCerPicUrl: String? = null

    /**
     * 税务登记证图片
     */
    var taxRegPicUrl: String? = null

    /**
     * 支付授权书图片
     */
    var settAuthBookPicUrl: String? = null

    /**
     * 商户协议附件图片1
     */
    var mrchProtocolPicUrl: String? = null

    /**
     * 商户协议附件图片2
     */
    var mrchProtocolTwoPicUrl: String? = null

    /**
     * 法人手持身份证照片
     */
    var crpIdCardWithCrpPicUrl: String? = null

    /**
     * 门店前照片
     */
    var storeFrontPicUrl: String? = null

    /**
     * 门店前处照片
     */
    var storeFrontWithCrpPicUrl: String? = null

    /**
     * 门店内处照片1
     */
    var storeInhousePicUrl: String? = null

    /**
     * 门店内处照片2
     */
    var additionalPicUrl: String? = null

    /**
     * 门店内处照片3
     */
    var additionalTwoPicUrl: String? = null

    /**
     * 收银台照片
     */
    var cashierPicUrl: String? = null

    /**
     * This field has no doc comment and is not consulted by canModify, isInComeSuccessful,
     * isMainStore or isSameSettleBranch, so its values affect only code that reads the bean
     * directly.
     */
    var incomType: String? = null

    /**
     * 结算账号图片
     */
    var settBankAccPicUrl: String? = null

    /**
     * 门店信息PPT
     */
    var mrchInfoPicUrl: String? = null

    /**
     * 合作申请时间
     */
    var mrchRegTime: String? = null

    /**
     * 最新更新时间
     */
    var updateTime: String? = null

    /**
     * 首次交易时间
     */
    var firstReportTime: String? = null

    /**
     * 微信商户号
     */
    var wxMrchNo: String? = null

    /**
     * 微信商户签约状态
     */
    var wxApplyStatus: String? = null

    /**
     * 签约微信的错误信息（缺少参数）
     */
    var wxApplyMsg: String? = null

    /**
     * 微信授权书 url
     */
    var wxAuthPicUrl: String? = null

    /**
     * 微信服务协议图片 url
     */
    var wxSrvPicUrl: String? = null

    /**
     * 微信授权信息状态
     */
    var wxAuthStatus: String? = null

    /**
     * 门店名称
     */
    var storeName: String? = null

    /**
     * 微信授权书 url 2
     */
    var wxAuthPicUrl2: String? = null

    /**
     * 图片状态
     */
    @UnionPayPicStatus
    var picStatus: String? = null

    /**
     * 开户证明图片
     */
    var openBankAccPicUrl: String? = null

    /**
     * 商户结算类型
     * 01:实时
     * 02:一天后
     * 03:三天后
     * 04:七天后
     */
    var settAccTimeType: String? = null

    /**
     * 商户结算手续费(%)
     * settAccTimeType 为 04 为能有小数位
     * 费率可能有小数
     */
    var settAccTimeServiceFee: String? = null

    /**
     * 营业执照号码id
     */
    var busLicPicUrlId: String? = null

    /**
     * 组织机构证件图片id
     */
    var orgCerPicUrlId: String? = null

    /**
     * 法人身份证证件图片正面id
     */
    var crpIdCardFrontPicUrlId: String? = null

    /**
     * 法人身份证证件图片反面Id
     */
    var crpIdCardBackPicUrlId: String? = null

    /**
     * 卡交易限额和卡交易状态
     */
    var openBankCardTrade: String? = null

    /**
     * 银联活动类型
     */
    @UnionPayActivityType
    private var activityType: String? = null

    /**
     * 同结算主体的分店不可修改，其余仅在录入、审核成功、审核失败、修改待审核状态下可修改
     */
    fun canModify(): Boolean {
        // The branch check runs first, and && short-circuits, so a same-settlement branch returns
        // false without touching mrchStatus. Otherwise mrchStatus is parsed as a decimal Int and
        // compared numerically with four MrchStatus codes, so "07" and "7" match the same code. A
        // null mrchStatus gives null on each side-by-side comparison and so yields false. A
        // non-numeric string such as "A1" makes toInt throw NumberFormatException instead of
        // returning false, so callers need a numeric or null status. The string is parsed again
        // for each comparison, up to four times.
        return !isSameSettleBranch() &&
                ((mrchStatus?.toInt() == MrchStatus.STATU_ENTRY.code
                        || mrchStatus?.toInt() == MrchStatus.STATU_CHECK_SUCC.code
                        || mrchStatus?.toInt() == MrchStatus.STATU_CHECK_FAIL.code
                        || mrchStatus?.toInt() == MrchStatus.STATU_UPDATE_CHECKING_ENTER.code))
    }

    // 有首次交易时间即视为进件成功
    fun isInComeSuccessful(): Boolean {
        // Only presence is tested: null or "" gives false, and any other value, even " " or an
        // unparsable date, gives true. The time's format and value are never checked.
        return !firstReportTime.isNullOrEmpty()
    }

    // 判断是否总店
    fun isMainStore(): Boolean {
        // The comparison is plain structural string equality against the enum's mainStore value,
        // with no trimming or case folding, so " MAIN" style variants do not match. The result
        // depends only on mainStore and ignores sameResource.
        return (mainStore == MainStoreTypeEnum.MAIN_STORE.mainStore)
    }

    /**
     * 判断是否是分部结算主体
     * @return BOOLEAN
     */
    fun isSameSettleBranch(): Boolean {
        // Both fields must match the BRANCH_STORE entry. For example, a branch whose sameResource
        // differs from BRANCH_STORE.sameResource returns false here, so canModify falls through to
        // the status check and may allow editing. A null field fails its comparison unless the
        // enum value it is compared with is also null.
        return (mainStore == MainStoreTypeEnum.BRANCH_STORE.mainStore
                && sameResource == MainStoreTypeEnum.BRANCH_STORE.sameResource)
    }
}
