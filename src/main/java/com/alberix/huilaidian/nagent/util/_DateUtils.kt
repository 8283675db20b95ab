/*
 * Sentinel date strings marking an open-ended, long-term validity, in dashed, compact and label
 * forms.
 */
package com.alberix.huilaidian.nagent.util

/*
时间日期常量区 prefix：LONG
 */

//长期标识
const val LONG_DATE = "9999-12-31"
const val LONG_DATE1 = "99991231"
const val LONG_DATE_CHINESE = "长期"
