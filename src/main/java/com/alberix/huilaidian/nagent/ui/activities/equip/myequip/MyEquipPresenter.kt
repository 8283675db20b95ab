/*
 * Loads equipment totals and equipment details through a lazily created EquipInterfaceImpl and
 * passes each result to MyEquipView, replacing null results with empty values. It also builds the
 * two-part filter panel from the equipment list and writes the user's checked filters back into an
 * EquipReqBean. getFilteOptons and updateSelectReqBean are tied together by the option title
 * strings: each filter is recognised only by its titleStr. transType is set to the request kind
 * just before each count or detail request.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.myequip

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

class MyEquipPresenter(internal var mView: MyEquipView) : BasePressenter(mView) {
    val TAG: String = javaClass.simpleName
    var transType: Int = 0

    /**
     * Created on the first request and reused for every later call, so all requests share one
     * EquipInterfaceImpl built with this view.
     */
    private val equipInterface by lazy { EquipInterfaceImpl(mView) }

    fun getEquipCount() {
        transType = TransType.GET_EQUIP_SUM
        // A null result becomes an empty EquipCountInfo, so the view always receives a non-null
        // object.
        equipInterface.getEquipSum { mView.updateEquipCount(it ?: EquipCountInfo()) }
    }

    fun getEquipDetail() {
        // The view's bean is read each time this runs, so filter changes made through
        // updateSelectReqBean must already be on it.
        val reqBean = mView.equipReqBean
        transType = TransType.GET_EQUIP_DETAIL
        equipInterface.getEquipDetail(reqBean) {
            // A null response becomes an empty list and a total of 0.
            mView.updateEquipList(it?.equipInfos ?: ArrayList<EquipBean>(), it?.totalSize ?: 0)
        }
    }

    /**
     * Returns two options. The first is multi-select, with one entry per equipment item. The
     * second is single-select, with three fixed entries whose values are "1", "2" and "3", and the
     * first is pre-checked. If equipInfos is null, the first option keeps its default filterBeans.
     */
    fun getFilteOptons(equipInfos: List<EquipBean>?): FilterOptions {
        val options = FilterOptions().apply { options = ArrayList() }
        options.options?.apply {
            add(FilterOption().apply {
                equipInfos?.apply {
                    filterBeans = ArrayList()
                    for (i in this)
                        filterBeans.add(FiltraceKindBean().apply {
                            text = i.modelName
                            value = i.modelCode
                        })
                }
                // This title must match the first branch string in updateSelectReqBean, or the
                // model selections are ignored.
                titleStr = "机型筛选"
                isMultiSelect = true
            })
            add(FilterOption().apply {
                filterBeans = ArrayList<FiltraceKindBean>().apply {
                    add(FiltraceKindBean().apply {
                        isCheck = true
                        text = "全部"
                        value = "1"
                    })
                    add(FiltraceKindBean().apply {
                        text = "未激活"
                        value = "2"
                    })
                    add(FiltraceKindBean().apply {
                        text = "已激活"
                        value = "3"
                    })
                }
                // This title must match the second branch string in updateSelectReqBean.
                titleStr = "激活状态"
                isMultiSelect = false
            })
        }
        options.selectDate = false
        return options
    }

    /**
     * 按照筛选条件更新 请求bean
     */
    fun updateSelectReqBean(bean: EquipReqBean, items: FilterOptions) {
        // 获得筛选的信息
        items.options?.apply {
            for (o in this) {
                when (o.titleStr) {
                    "机型筛选" -> {
                        // The field is reset first, so unchecking everything clears an earlier
                        // filter. It is set again only if at least one entry is checked, which
                        // leaves it null rather than an empty list.
                        bean.modelName = null
                        val list = ArrayList<String>()
                        o.filterBeans.apply {
                            for (option in this) {
                                // Collects the display text, which is modelName, not modelCode. A
                                // checked entry with null text throws here.
                                if (option.isCheck) list.add(option.text!!)
                            }
                        }
                        if (list.size > 0) {
                            bean.modelName = list
                        }
                    }
                    "激活状态" -> {
                        bean.detailType = null
                        o.filterBeans.apply {
                            for (option in this) {
                                // Every checked entry overwrites the previous one, so the last
                                // checked value wins. With none checked, detailType stays null.
                                if (option.isCheck) {
                                    bean.detailType = option.value
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun getEquipInfo() {
        // The equipment list, possibly null, is handed to the view, which can then build filter
        // options from it.
        equipInterface.getEquipInfo { mView.updateFilteOptons(it?.equipInfos) }
    }
}
