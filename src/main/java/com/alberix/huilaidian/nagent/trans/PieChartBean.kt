/*
 * Values for a pie chart held as nullable strings: a sum, per-status figures and an isShow flag,
 * with data-class equality and copy.
 */
package com.alberix.huilaidian.nagent.trans

data class PieChartBean(
        var sum: String? = null,
        var waitReceive: String? = null,
        var waitInstall: String? = null,
        var waitAudit: String? = null,
        var auditPass: String? = null,
        var auditRefuse: String? = null,
        var isShow: String? = null
)
