/*
 * Holds the intent extra keys shared by the merchant modification screens, with the int codes 0, 1
 * and 2 for the location values.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

/**
 * 商户进件请求
 */
const val KEY_INCOME_LOGNO = "KEY_INCOME_LOGNO"
const val KEY_MRCHNO = "KEY_MRCHNO"
const val KEY_ORG_NO = "KEY_ORG_NO"
const val KEY_OPEN_CARD_RECORD = "openCardRecord"
/**
 * 题头
 */
const val POSITION_NAME = "POSITION_NAME"

/**
 * 开通银行卡对象
 */
const val KEY_OPEN_BANK_CARD_TRADE = "KEY_OPEN_BANK_CARD_TRADE"

const val KEY_MERCHANT_BEAN = "KEY_MERCHANT_BEAN"
const val KEY_LOCATION = "KEY_LOCATION"
const val LOCATION_AUDIT = 0

const val LOCATION_INCOME = 1

const val LOCATION_DRAFT = 2

const val KEY_MERCHANT_FEE = "KEY_MERCHANT_FEE"

const val KEY_MRCH_REG_REQ_BEAN = "MrchRegReqBean"
