package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

/**
 * Request code for the standard fee input screen; it must not clash with other request codes
 * handled by the same caller.
 */
const val REQ_CODE_STANDARD_INPUT_FEE: Int = 13101
