/*
 * Builds the filter panel for an equipment allot record screen, turns the user's choices into a
 * request, and loads the data. getFilteOptons turns a list of EquipBean into three FilterOption
 * groups and a date range that defaults to the last seven days. updateReqBean copies the checked
 * items back into an EquipReqBean, matching each group by its title string. getAllotHistory fills
 * in defaults on the view's request, sends it, and hands the reply to the view. getEquipInfo loads
 * the model list that getFilteOptons turns into its first group. The titles in getFilteOptons and
 * updateReqBean must stay identical, or a group's selection is silently dropped.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

import java.util.ArrayList
import java.util.Calendar

class EquipAllotRecodePresenter(var mView:EquipAllotRecodeView):BasePressenter(mView) {
    /**
     * Created on first use, with the view passed to the implementation.
     */
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }
    /**
     * In the shown code this is written only by getAllotHistory, just before its request is sent.
     */
    var transType = 0

    fun getAllotHistory (){
        var bean = mView.getEquipReqBean()
        // Query all allot types when none are selected
        var allotTypes = ArrayList<String>()
        allotTypes.add("1")
        allotTypes.add("2")
        allotTypes.add("3")
        allotTypes.add("4")
        // A null list and an empty list are handled the same way: both become all four codes, "1"
        // to "4", which are the values offered in the "调拨类型" group. For example, when
        // updateReqBean clears allotTypes because nothing is checked, the request still covers all
        // four types.
        if (null != bean.allotTypes){
            if (bean.allotTypes?.size == 0){
                bean.allotTypes = allotTypes
            }
        }else{
            bean.allotTypes = allotTypes
        }


        // "0" is the value of the preselected first item in the "调拨方式" group, so a missing choice
        // matches that default.
        if (bean.allotWay == null){
            bean.allotWay = "0"
        }

        transType = TransType.GET_EQUIP_ALLOT_RECODE
        equipInterface.getAllotHistory(
            bean
        ) {
            // A null reply or null fields become an empty list and an empty string, so the view
            // never receives null.
            mView.updateAllotHistory(it?.allotInfos?:ArrayList(),it?.allotStatusTreats?:"")
        }
    }
    fun getFilteOptons(equipBeans:List<EquipBean>?):FilterOptions{
        var filterNodelBeans = FilterOptions();
        var filteroptions = ArrayList<FilterOption>()
        filterNodelBeans.options = filteroptions
        // filteroptions was just created and is never null, so this block always runs.
        filteroptions?.run {
            var filterOption = FilterOption()
            filterOption.run {
                // When equipBeans is null, filterBeans keeps FilterOption's own default, but the
                // group is still added with its title and multi-select flag.
                if (null != equipBeans){
                    var filtraceKindBeans = ArrayList<FiltraceKindBean>()
                    filterOption.filterBeans = filtraceKindBeans
                    equipBeans.forEach {
                        var itemFiltraceKindBean = FiltraceKindBean()
                        itemFiltraceKindBean.run {
                            // updateReqBean reads text, not value, for this group, so the request
                            // carries model names rather than model codes.
                            text = it.modelName
                            value = it.modelCode
                        }
                        filterOption.filterBeans.add(itemFiltraceKindBean)
                    }
                }
            }
            filterOption.titleStr = "机型筛选"
            filterOption.isMultiSelect = true
            add(filterOption)

            var filterOptionType = FilterOption()
            filterOptionType.filterBeans = ArrayList<FiltraceKindBean>()
            var FiltraceKindBeans = filterOptionType.filterBeans
            var itemFiltraceKindBean = FiltraceKindBean().apply {
                this.text = "自由下拨"
                this.value = "1"
            }
            var itemFiltraceKindBean1 = FiltraceKindBean().apply {
                this.text = "批量下拨"
                this.value = "2"
            }
            var itemFiltraceKindBean2 = FiltraceKindBean().apply {
                this.text = "自由回拨"
                this.value = "3"
            }
            var itemFiltraceKindBean3 = FiltraceKindBean().apply {
                this.text = "批量回拨"
                this.value = "4"
            }

            FiltraceKindBeans.add(itemFiltraceKindBean)
            FiltraceKindBeans.add(itemFiltraceKindBean1)
            FiltraceKindBeans.add(itemFiltraceKindBean2)
            FiltraceKindBeans.add(itemFiltraceKindBean3)
            filterOptionType.titleStr = "调拨类型"
            filterOptionType.isMultiSelect = true
            add(filterOptionType)


            var statusFilterOption = FilterOption()
            statusFilterOption.filterBeans = ArrayList<FiltraceKindBean>()
            var statusFiltraceKindBeans = statusFilterOption.filterBeans
            var statusFiltraceKindBeans1 = FiltraceKindBean().apply {
                this.text = "全部 "
                this.value = "0"
                // This is the only item checked at the start. The group is single-select, so
                // updateReqBean ends up with one allotWay value.
                this.isCheck = true
            }
            var statusFiltraceKindBeans2 = FiltraceKindBean().apply {
                this.text = "我调拨的"
                this.value = "1"
            }
            var statusFiltraceKindBeans3 = FiltraceKindBean().apply {
                this.text = "我接收的"
                this.value = "2"
            }


            statusFiltraceKindBeans.add(statusFiltraceKindBeans1)
            statusFiltraceKindBeans.add(statusFiltraceKindBeans2)
            statusFiltraceKindBeans.add(statusFiltraceKindBeans3)
            statusFilterOption.titleStr = "调拨方式"
            statusFilterOption.isMultiSelect = false
            add(statusFilterOption)






        }
        filterNodelBeans.selectDate = true
        filterNodelBeans.mustSelectTime = true

        // The end date is now and the start date is seven days earlier at the same time of day.
        // For example, an end on the 10th gives a start on the 3rd. Each call to calendar.time
        // returns a new Date, so moving the calendar back does not change endDate.
        var calendar = Calendar.getInstance()
        filterNodelBeans.endDate = calendar.time;
        calendar.add(Calendar.DAY_OF_MONTH,-7)
        filterNodelBeans.startDate = calendar.time;

        return filterNodelBeans
    }
    fun updateReqBean(bean:EquipReqBean,items :FilterOptions){
        items.options?.forEach {
            // Options whose title matches none of the three branches are skipped, and the bean
            // fields for them are left as they were.
            when(it.titleStr) {

                "机型筛选"->{
                    // Each field is reset before it is refilled, so unchecking everything clears
                    // an earlier filter instead of keeping a stale one. An empty selection leaves
                    // the field null.
                    bean.modelName = null
                    var arr = ArrayList<String>()
                    it.filterBeans.forEach {
                        if (it.isCheck) arr.add(it.text?:"")
                    }
                    if (arr.size > 0) {
                        bean.modelName = arr
                    }
                }
                "调拨类型" ->{
                    bean.allotTypes = null
                    var arr = ArrayList<String>()
                    it.filterBeans.forEach {
                        if (it.isCheck) arr.add(it.value?:"")
                    }
                    if (arr.size >0){
                        bean.allotTypes = arr
                    }
                }
                "调拨方式" ->{
                    bean.allotWay = null
                    it.filterBeans.forEach {
                        // If several items are checked, the last one wins. If none is checked,
                        // allotWay stays null, and getAllotHistory later turns that into "0".
                        if (it.isCheck) bean.allotWay = it.value
                    }
                }
            }
        }
    }
    fun getEquipInfo(){
        equipInterface.getEquipInfo {
            // A null reply or a null list is passed on as an empty list.
            mView.updateFilteOptons(it?.equipInfos?:ArrayList())
        }
    }



}
