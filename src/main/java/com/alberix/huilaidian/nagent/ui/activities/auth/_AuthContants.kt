/*
 * Auth constants: a date value with its label, a date pattern and type codes.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

const val AUTH_LONG_DATE = "99991231"
const val AUTH_LONG_DATE_STRING = "长期"

const val AUTH_TIME_FORMAT = "yyyyMMdd"
const val AUTH_TYPE_WX = 0
const val AUTH_TYPE_ALI = 1
