/*
 * Holds the raw pie-chart response beside five percentage strings defaulting to "0", optional
 * styled center text and a visibility flag for display.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.PieChartBean

data class PieChartUIBean(
    val respBean: PieChartBean,

    //待接单,待安装,待审核,审核通过,审核拒绝
    var waitReceivePercent: String = "0",
    var waitInstallPercent: String = "0",
    var waitAuditPercent: String = "0",
    var auditPassPercent: String = "0",
    var auditRefusePercent: String = "0",

    var pieCenterText: CharSequence? = null,

    var isShow: Boolean = false
)
