/*
 * Drives the equipment allot screen. It requests pages of equipment detail and passes them to the
 * view. It also turns equipment info into a single multi-select model filter. When the user picks
 * options, it writes the checked model names back into a request bean. The filter option is
 * recognised by its title string, so getFilterOptions and getSelectBean must use the same text.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

class EquipAllotPresenter constructor(internal var mView: EquipAllotView) : BasePressenter(mView) {

    private val equipInterface: EquipInterfaceImpl by lazy { EquipInterfaceImpl(mView) }
    private var transType: Int = 0

    fun getEquipDetail(reqBean: EquipReqBean) {
        // Detail type and page size are fixed here; the caller supplies the page and any filter
        // fields in reqBean.
        reqBean.detailType = "2"
        reqBean.pageSize = 20  //每页20
        transType = TransType.GET_EQUIP_DETAIL

        // A null response is shown as an empty list with a total of 0.
        equipInterface.getEquipDetail(reqBean) { rsp ->
            mView.updateEquipList(rsp?.equipInfos
                    ?: ArrayList<EquipBean>(), rsp?.totalSize ?: 0)
        }
    }

    fun getFilterOptions(equipInfos: List<EquipBean>?): FilterOptions {
        var options = FilterOptions()
        options.options = ArrayList()
        // chooseEquipTypes is the same list object held by options, so the add below puts the
        // option into the returned value.
        var chooseEquipTypes = options.options ?: return options.also { it.selectDate = false }

        var equipTypeFilterOption = FilterOption()
        equipTypeFilterOption.apply {

            // With null input, filterBeans is left unset. Otherwise each equipment becomes one
            // entry showing modelName and carrying modelCode as its value, and repeated models
            // give repeated entries.
            equipInfos?.let {
                this.filterBeans = ArrayList()
                //将对象列表转换成筛选列表
                var equipType: FiltraceKindBean
                for (equip in equipInfos) {
                    equipType = FiltraceKindBean()
                    equipType.text = equip.modelName
                    equipType.value = equip.modelCode
                    this.filterBeans!!.add(equipType)
                }
            }

            //可以多选
            this.titleStr = "机型筛选"
            this.isMultiSelect = true
        }
        chooseEquipTypes.add(equipTypeFilterOption)
        options.selectDate = false
        return options
    }

    /**
     * Mutates bean in place from the user's filter choices.
     */
    fun getSelectBean(bean: EquipReqBean, items: FilterOptions) {
        items.options?.let {
            for (optionItem in it) {
                when (optionItem.titleStr) {
                    "机型筛选" -> {
                        // Reset first so that clearing every checkbox also clears an earlier
                        // filter; for example, two of three models checked gives a two-name list,
                        // and none checked leaves null.
                        bean.modelName = null
                        var modelNames = ArrayList<String>()
                        // Requires filterBeans to be set on an option with this title, otherwise
                        // the !! throws.
                        for (filterBean in optionItem.filterBeans!!) {
                            if (filterBean.isCheck) {
                                // A checked entry with null text throws instead of being skipped.
                                modelNames.add(filterBean.text ?: throw NullPointerException())
                            }
                        }
                        if (modelNames.size > 0) {
                            bean.modelName = modelNames
                        }
                    }
                }
            }
        }
    }

    fun getEquipInfo() {
        // The list passed to the view may be null when the response or its equipInfos is null.
        equipInterface.getEquipInfo { rsp ->
            mView.updateFilteOptons(rsp?.equipInfos)
        }

    }
}
