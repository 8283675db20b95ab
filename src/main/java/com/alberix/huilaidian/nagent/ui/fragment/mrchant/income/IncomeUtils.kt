/*
 * Date formatting and a merchant-type check for onboarding; every format call creates its own
 * SimpleDateFormat in the China locale.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import com.alberix.huilaidian.nagent.common.MrchType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 日期按 pattern 格式化，默认 yyyy-MM-dd */
fun getTime(date: Date, pattern: String = "yyyy-MM-dd"): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

/**
 * Renamed on the JVM because this extension and the top-level getTime(Date, String) would
 * otherwise compile to the same static signature.
 */
@JvmName("formatTime")
fun Date.getTime(pattern: String): String = getTime(this, pattern)

/** 有营业执照的商户类型（企业、个体工商户）才做企业信息校验 */
fun isCheckCompany(mrchType: String): Boolean = mrchType == MrchType.TYPE_COMPANY || mrchType == MrchType.TYPE_PERSON
