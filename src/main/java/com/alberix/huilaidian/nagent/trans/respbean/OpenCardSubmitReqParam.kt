/*
 * Carries the fields of an open-card submission: merchant and bank codes, the cardholder's name,
 * phone, ID number and address, the organisation, binding and policy IDs, and four material
 * strings (two attached, two supplementary).
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every one of the fourteen fields is a nullable var that defaults to null, so an instance can be
 * built empty and filled in step by step; the data-class equals, hashCode and copy cover all
 * fourteen.
 */
data class OpenCardSubmitReqParam(

    /**
     *  // # (内部商户号)
     */
     var internalShopCode:String?=null,
    /**
     *  // # (商户开户行号)
     */
     var branchCode:String?=null,
    /**
     *  // # (开卡行)
     */
     var preOpenCardBankCode:String?=null,
    /**
     *  // # (留存预留开卡名)
     */
     var openCardName:String?=null,
    /**
     *  // # (开卡手机号)
     */
     var openCardTel:String?=null,
    /**
     *  // # (开卡身份证号)
     */
     var openCardIdCard:String?=null,
    /**
     *  // # (开卡地址)
     */
     var address:String?=null,
    /**
     *  // # (机构编号)
     */
     var orgCode:String?=null,
    /**
     *  // # (绑卡ID)
     */
     var id:String?=null,
    /**
     *  // # (政策ID)
     */
     var policyId:String?=null,
    /**
     *  // # (第一附加材料)
     */
     var appurtenantMaterialOne:String?=null,
    /**
     *  // # (第二附加材料)
     */
     var appurtenantMaterialTwo:String?=null,
    /**
     *  // # (第一补充材料)
     */
     var supplementaryMaterialOne:String?=null,
    /**
     *  // # (第二补充材料)
     */
     var supplementaryMaterialTwo:String?=null,
)
