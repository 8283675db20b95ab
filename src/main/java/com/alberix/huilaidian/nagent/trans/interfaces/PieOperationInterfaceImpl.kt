/*
 * Fetches pie-chart counts from the API, turns each status count into a percentage of the reported
 * sum, and builds two-line center text from the first status with a positive count. The response
 * passes through flatMap into a one-item Observable that fills a PieChartUIBean, which is then
 * handed to onSuccess. Each query also registers a view-destroy callback that hides progress and
 * calls disposableClose().
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.PieChartBean
import com.alberix.huilaidian.nagent.trans.PublicAnyReq
import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import io.reactivex.Observable
import java.math.RoundingMode
import java.text.DecimalFormat

internal class PieOperationInterfaceImpl(var mView: IBaseView) :
    IBaseImpl(), PieOperationInterface {

    /**
     * Keeps at most two decimals and drops trailing zeros, rounding half up: 200/3 gives 66.666…,
     * printed "66.67", and 50.0 prints "50".
     */
    private val percentFormat = DecimalFormat(
        "0.##"
    ).apply {
        roundingMode = RoundingMode.HALF_UP
    }

    override fun queryPieChart(onSuccess: (PieChartUIBean) -> Unit) {
        val temp = apiService.queryPieChart(PublicAnyReq())
            .flatMap { resp ->
                val respDetail = resp.respDetail ?: PieChartBean(isShow = "0")
                val bean = PieChartUIBean(respDetail)
                Observable.create<PieChartUIBean> { emitter ->

                    var centerText: CharSequence? = null
                    // first non-empty category, shown in the middle of the pie
                    var centerPercent: Pair<String, String>? = null
                    // Returns one count's percentage of sum, e.g. count "3" with sum "8" gives
                    // "37.5"; a missing or non-integer sum becomes 1, so the same count gives
                    // "300".
                    val doPer: (String?, String) -> String = { percent, pieLabel ->
                        val n = percent.toIntOrDefault()
                        val total = respDetail.sum.toIntOrDefault(defaultValue = 1)
                        val itemPer = n.percentBySum(total)
                        if (n > 0) {
                            // Only the first positive category is kept, and it stores the raw
                            // count string rather than its percentage, so the call order below
                            // decides what is centered.
                            if (centerPercent == null) {
                                centerPercent = percent.toString() to pieLabel

                            }
                        }
                        itemPer
                    }

                    bean.apply {
                        // Only the exact string "1" shows the chart.
                        isShow = respDetail.isShow == "1"
                        waitReceivePercent = doPer(respDetail.waitReceive, "待接单")
                        waitInstallPercent = doPer(respDetail.waitInstall, "待安装")
                        waitAuditPercent = doPer(respDetail.waitAudit, "待审核")
                        auditPassPercent = doPer(respDetail.auditPass, "审核通过")
                        auditRefusePercent = doPer(respDetail.auditRefuse, "审核拒绝")

                        centerPercent?.let { percentData ->
                            val builder = SpannableStringBuilder()
                            builder.append(percentData.first)
                            // With INCLUSIVE_EXCLUSIVE, spans do not grow over text appended at
                            // their end, so the newline and label keep only their own styling.
                            val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            builder.length.let { len ->

                                builder.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#333333")),
                                    0, len, flag
                                )
                                builder.setSpan(
                                    AbsoluteSizeSpan(
                                        36, true
                                    ), 0, len, flag
                                )
                                builder.setSpan(
                                    StyleSpan(Typeface.BOLD), 0, len, flag
                                )
                                builder.append("\n")
                            }

                            // start is read after the newline, so the label's color and 33-dip
                            // size cover just the label.
                            builder.length.let { start ->
                                builder.append(percentData.second)
                                builder.length.let { len ->
                                    builder.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#666666")), start, len,
                                        flag
                                    )
                                    builder.setSpan(
                                        AbsoluteSizeSpan(
                                            33, true
                                        ), start, len, flag
                                    )
                                }
                            }

                            centerText = SpannedString(builder)
                        }
                        pieCenterText = centerText
                    }
                    emitter.onNext(bean)
                }
            }
        // On error only the progress indicator is hidden; onSuccess is not called.
        temp.async()
            .subscribe(onSuccess, { mView.hideProgress() })
            .autoClose(this)

        mView.onViewDestroy {
            mView.hideProgress()
            disposableClose()
        }
    }

    //计算百分用
    private fun Int.percentBySum(total: Int = 1): String {
        val n = this
        // Zero or negative counts, or a non-positive total, give "0", which also avoids dividing
        // by zero.
        return if (total > 0 && n > 0) {
            percentFormat.format(n * 100.0 / total)
        } else {
            "0"
        }
    }

    /**
     * Null or non-integer text such as "12.5" returns defaultValue.
     */
    private fun String?.toIntOrDefault(defaultValue: Int = 0): Int {
        return this?.toIntOrNull()
            ?: defaultValue
    }
}
