/*
 * Holds one open-card record's details as a mutable value object in which every property defaults
 * to null, so an instance can start empty and be filled field by field, and unset fields read as
 * null. Apart from isScene, a nullable Boolean, every value is text, including those named as
 * times, codes or images.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor. Generated
 * equals, hashCode, toString, copy and componentN cover all thirty-four properties in this order,
 * so reordering parameters shifts destructuring positions. Because properties are var, hashCode
 * changes whenever a field is set.
 */
data class OpenCardDetail (var internalShopCode: String? = null,
                           var openCardId: String? = null,
                           var storeName: String? = null,
                           var cardNo: String? = null,
                           var openCardName: String? = null,
                           var openCardTel: String? = null,
                           var openCardIdCard: String? = null,
                           var address: String? = null,
                           var registerTime: String? = null,
                           var branchCode: String? = null,
                           var branchName: String? = null,
                           var preOpenCardBankCode: String? = null,
                           var preOpenCardBankName: String? = null,
                           var openCardBankCode: String? = null,
                           var openCardBankName: String? = null,
                           var handleTime: String? = null,
                           var registerPerson: String? = null,
                           var openCardStatus: String? = null,
                           var failReason: String? = null,
                           var accountType: String? = null,
                           var orgCode: String? = null,
                           var bankCardImg: String? = null,
                           var policyName: String? = null,
                           var policyId: String? = null,
                           var acceptRefuseReason: String? = null,
                           var acceptTime: String? = null,
                           var appurtenantMaterialOne: String? = null,
                           var appurtenantMaterialTwo: String? = null,
                           var supplementaryMaterialOne: String? = null,
                           var supplementaryMaterialTwo: String? = null,
                           var appConfigId: String? = null,
                           var isScene: Boolean? = null,
                           var mercType: String? = null,
                           var orgName: String? = null)
