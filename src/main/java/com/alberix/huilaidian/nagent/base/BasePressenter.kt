/*
 * Base presenter that passes TransResult callbacks on to an IBaseView: onStart shows progress,
 * onSuccess hides it, and failures are forwarded as they are. It also builds the shared date
 * filter, dateFilterOptions. getAgentSelectTime turns that filter's state into yyyyMMdd date
 * strings.
 */
package com.alberix.huilaidian.nagent.base

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.trans.TransResult
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import java.text.SimpleDateFormat
import java.util.Calendar

open class BasePressenter(private var view: IBaseView) : TransResult {

    var gson = Gson()

    override fun onStart(msg: String?) {
        view.showProgress(msg)
    }

    override fun onError1101() {
        view.onError1101()
    }

    override fun onFail(code: String?, reason: String?) {
        view.onFail(code, reason)
    }

    /**
     * This is the only callback here that hides progress, so subclasses that override it should
     * call super.
     */
    override fun onSuccess(obj: Any?) {
        view.hideProgress()
    }

    /**
     * 获取时间筛选的时间
     */
    fun getAgentSelectTime(items: FilterOptions): List<String> {
        // Returns the end date first, then the start date. Explicit start and end dates take
        // priority over the quick options.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val timeList = ArrayList<String>()
        if (items.startDate != null && items.endDate != null) {
            val end_time = sdf.format(items.endDate)
            timeList.add(end_time)
            val start_time = sdf.format(items.startDate)
            timeList.add(start_time)
        } else {
            // Reads only the first option group, and the !! throws if options is null. Each
            // checked bean appends today and today minus value days. For example "7" gives [today,
            // 7 days ago]. No checked bean gives an empty list.
            val selectTime = items.options!![0].filterBeans
            for (flBean in selectTime) {
                if (flBean.isCheck) {
                    val calendar = Calendar.getInstance()
                    val end_time = sdf.format(calendar.time)
                    timeList.add(end_time)
                    // value must parse as an Int, or toInt throws.
                    calendar.add(Calendar.DATE, -flBean.value!!.toInt())
                    val start_time = sdf.format(calendar.time)
                    timeList.add(start_time)
                }
            }
        }
        return timeList
    }


    /**
     * 公共的时间筛选项
     */
    val dateFilterOptions: FilterOptions
        get() {
            // Builds a new instance on every access. It has one single-select group: "近7天" (value
            // 7, checked by default) and "近30天" (value 30). getAgentSelectTime reads these values.
            val options = FilterOptions()
            options.options = ArrayList()
            val options1 = options.options
            if (options1 != null) {
                val filterOption = FilterOption()
                filterOption.filterBeans = ArrayList()
                val beans = filterOption.filterBeans
                val flBean1 = FiltraceKindBean()
                flBean1.isCheck = true
                flBean1.text = "近7天"
                flBean1.value = "7"
                val flBean2 = FiltraceKindBean()
                flBean2.text = "近30天"
                flBean2.value = "30"
                beans.add(flBean1)
                beans.add(flBean2)

                filterOption.titleStr = "快捷筛选"
                filterOption.isMultiSelect = false
                options1.add(filterOption)
            }
            options.isSelectDate = true//时间选择：开始时间 -> 结束时间
            options.isMustSelectTime = false//是否必须要筛选时间，不是只能选择筛选时间范围的
            return options
        }
}
