/*
 * Holds eight nullable strings, all null by default: one unbound and one bound value each for
 * code, POS, speaker and printer.
 */
package com.alberix.huilaidian.nagent.common

data class EquipSummaryConstant(var codeUnBind: String? = null, var POSUnbind: String? = null, var speakerUnbind: String? = null, var printerUnbind: String? = null, var codeBind: String? = null, var POSBind: String? = null, var speakerBind: String? = null, var printerBind: String? = null)
