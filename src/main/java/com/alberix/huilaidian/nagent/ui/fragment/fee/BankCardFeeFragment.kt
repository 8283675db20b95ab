package com.alberix.huilaidian.nagent.ui.fragment.fee

/**
 * Null or empty gives 0.0 instead of throwing; other unparsable text still throws
 * NumberFormatException.
 */
fun String?.toDouble() = if (this == null || this.isEmpty()) .0 else java.lang.Double.parseDouble(this)
