/*
 * Shows a paged equipment list with count totals, a filter panel and toolbar search, acting as the
 * view for MyEquipPresenter. initView asks the presenter for counts and info; updateEquipCount
 * then starts the first list load, and updateFilteOptons builds the filter panel. Refresh,
 * load-more, filter completion and an empty search result each set page and call getEquipDetail.
 * updateEquipList replaces or appends equipBeans by page, and the presenter reads the shared
 * reqBean through getEquipReqBean.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.myequip

import android.view.View
import android.widget.AdapterView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.adapter.EquipListAdapter
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_my_equip.*

import net.welvenia.android.uikit.ConfigBuilder

class MyEquipActivity : BaseActivity(), MyEquipView, AdapterView.OnItemClickListener {

    var presenter: MyEquipPresenter? = null
    var adapter: EquipListAdapter? = null
    var filter_view: FilterView? = null
    /**
     * Set before every getEquipDetail call; 1 makes updateEquipList replace the rows, anything
     * higher makes it append.
     */
    var page = 1
    /**
     * Total row count reported by the last list response, used to stop load-more.
     */
    var totalSize = 1
    /**
     * Rows accumulated across pages, also the data searched locally and restored when search
     * closes.
     */
    var equipBeans: MutableList<EquipBean> = ArrayList()
    /**
     * Single request object reused for every call; filter options and search text are written into
     * it.
     */
    var reqBean = EquipReqBean()

    /**
     * Options are copied into reqBean before fetching, so the reloaded first page uses the new
     * filter.
     */
    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            tv_select.isUp()(false)
            page = 1
            presenter?.updateSelectReqBean(reqBean,options)
            presenter?.getEquipDetail()
        }
    }

    /**
     * A blank query clears equipCsn so an earlier search no longer narrows the results.
     */
    override fun getEquipReqBean(): EquipReqBean {
        val  search  =   toolBar.searchView?.query?.toString()
        if (!StringUtils.isEmpty(search)) {
            reqBean.equipCsn = search
        } else {
            reqBean.equipCsn = null
        }
        return reqBean
    }

    override fun initView() {
        adapter = EquipListAdapter(this, ArrayList<EquipBean>())
        rf_equip.adapter = adapter
        presenter = MyEquipPresenter(this)
        // No list request here: updateEquipCount triggers the first detail load once counts
        // arrive.
        presenter?.getEquipCount()
        presenter?.getEquipInfo()

        rf_equip.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                rf_equip.hideHeaderView()
                page = 1
                presenter?.getEquipDetail()
            }

            override fun onLoadingMore() {
                // With totalSize 25, a count of 20 fetches the next page, while 25 fetches
                // nothing; the footer is hidden either way.
                if (adapter!!.count < totalSize) {
                    page++
                    presenter?.getEquipDetail()
                }
                rf_equip.hideFooterView()
            }
        })

        toolBar.apply {
            setRightActionIcon(R.mipmap.ic_title_search) {
                val builder = ConfigBuilder<EquipBean>().apply {
                    // Snapshot of loaded rows, so local search matches only pages already fetched.
                    queryData = equipBeans.toList()
                    queryHint = "请输入搜索内容"
                    textCancelColorStateList = getColorStateList(R.color.txt_color_normal)
                    // Property of each bean that the search text is matched against
                    queryProperty = listOf({ bean: EquipBean -> bean.equipCsn })
                    // With no local match, page 1 is reloaded from the server, and getEquipReqBean
                    // then sends the query as equipCsn.
                    queryCompleteListener = { datas: List<EquipBean> ->
                        if (!datas.isEmpty()) {
                            adapter?.upData(datas)
                        } else {
                            rf_equip.hideHeaderView()
                            page = 1
                            presenter?.getEquipDetail()
                        }
                    }
                    // Closing search shows the full loaded list again and hides the keyboard.
                    onQueryCloseListener = {
                        adapter?.upData(equipBeans)
                        hideSoftKeyboard(toolBar)
                        false
                    }
                }
                expandSearchView(builder)
            }
        }

    }

    fun onClick(v: View) {
        when (v.id) {
            // filter_view stays null until updateFilteOptons has run, hence the toast.
            R.id.tv_select -> if (filter_view != null) {
                if (filter_view!!.visibility == View.GONE) {
                    filter_view!!.visibility = View.VISIBLE
                    tv_select.isUp()(true)

                } else {
                    tv_select.isUp()(false)
                    filter_view!!.visibility = View.GONE
                }
            } else {
                ToastUtils.toast("没获取到机型号，退出重试")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_equip
    }

    override fun getTitleId(): Int {
        return R.string.comm_my_equip
    }

    override fun updateEquipCount(equipInfo: EquipCountInfo) {
        tv_total_numm.text = equipInfo.totalNumber.toString()
        // Activated count is total minus unbound, e.g. 30 and 4 give 26; a null in either field
        // throws.
        tv_activities_num.text = (equipInfo.totalNumber!! - equipInfo.unbindNumber!!).toString()
        tv_un_activities_num.text = equipInfo.unbindNumber.toString()
        presenter?.getEquipDetail()
    }

    override fun updateEquipList(beans: List<EquipBean>, totalSize: Int) {
        this.totalSize = totalSize
        // Page 1 clears old rows first so refresh and filtering don't keep stale items.
        if (page > 1) {
            equipBeans.addAll(beans)
            adapter?.upData(equipBeans)
        } else {
            equipBeans.clear()
            equipBeans.addAll(beans)
            adapter?.upData(equipBeans)
        }
    }

    override fun updateFilteOptons(equipInfos: List<EquipBean>?) {

        var mActivity = mActivity!!
        var filteOptons = presenter?.getFilteOptons(equipInfos)
        // A null from the presenter still yields an empty panel rather than none.
        if (filteOptons == null) {
            filteOptons = FilterOptions()
        }
        filter_view = FilterView(mActivity, filteOptons)
        filter_view?.addOnFilterFinshListener(onFilterFinshListener)
        // The panel starts hidden and is toggled by tv_select in onClick.
        filter_view?.visibility = View.GONE
        frame_layout.addView(filter_view)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

}
