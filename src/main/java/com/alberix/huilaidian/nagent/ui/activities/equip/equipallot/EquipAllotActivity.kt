/*
 * Shows a paged list of devices, lets the user select some, and sends the selection to the next
 * screen. Type 15 uses one set of titles, and any other type uses the other set. The presenter
 * fills listEquip through updateEquipList and builds the filter through updateFilteOptons. Each
 * tap flips an item's isSelect flag and keeps selectBeans in step. The row adapter, the
 * bottom-sheet adapter and the counter all read selectBeans. With the quantity switch on, only one
 * device stays selected, and a number dialog comes before navigation.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner.SelectPartnerActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotAdapter
import com.alberix.huilaidian.nagent.ui.adapter.SelectEquipAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.ui.widget.dialog.InputDialog
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_equip_allot.*

import net.welvenia.android.uikit.ConfigBuilder

class EquipAllotActivity : BaseActivity(), EquipAllotView, View.OnClickListener {
    private var selectEquipAdapter: SelectEquipAdapterNew? = null
    private var bottomSheet: View? = null
    private var totalSize: Int = 0
    private var page = 1
    /**
     * Holds the selected items; this same list is given to SelectEquipAdapterNew, so the bottom
     * sheet always shows the current selection.
     */
    private var selectBeans = mutableListOf<EquipBean>()
    private lateinit var presenter: EquipAllotPresenter
    private lateinit var filterView: FilterView
    /**
     * Carries the allot type, the selection and the entered number to the next screens;
     * allotReqBean is only the list query.
     */
    private var equipReqBean: EquipReqBean = EquipReqBean()
    private var allotReqBean: EquipReqBean = EquipReqBean()
    internal var adapter: EquipAllotAdapter? = null
    internal val listEquip = mutableListOf<EquipBean>()

    /**
     * Replaced in initView by the intent extra, which falls back to 0 and so takes the non-15
     * branch.
     */
    private var type = 15 //当前是(下拨/回拨)类型

    override fun getLayoutId(): Int = R.layout.activity_equip_allot

    companion object {
        fun start(activity: BaseActivity?, type: Int) {
            activity?.startActivity(Intent(activity, EquipAllotActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    /**
     * Writes the current page into allotReqBean on every read, so each request carries the page in
     * force at that moment; after onLoadingMore moves page from 1 to 2, the request asks for page
     * 2.
     */
    private val reqBean: EquipReqBean
        get() {
            allotReqBean.page = page
            return allotReqBean
        }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        if (type == 15) {
            setBarTitle(R.string.comm_equip_allot)
            tv_allot_sure.text = getString(R.string.comm_allot) + getString(R.string.comm_sure)
            tv_switch_allot_type.text = getString(R.string.comm_allot_number)//开启下拨数量开关
        } else {
            line_title_select_receive.visibility = View.GONE
            setBarTitle(R.string.comm_equip_allot_back)
            tv_allot_sure.text = getString(R.string.comm_allot_back) + getString(R.string.comm_sure)
            tv_switch_allot_type.text = getString(R.string.comm_allot_back_number)//开启回拨数量开关

        }

        presenter = EquipAllotPresenter(this)
        presenter.getEquipDetail(reqBean)
        // Fetches the data for the filter options, which come back through updateFilteOptons.
        presenter.getEquipInfo()
        switch_allot_type.isChecked = false
        switch_allot_type.isEnabled = true
        switch_allot_type.setOnClickListener(this)

        selectEquipAdapter = SelectEquipAdapterNew(this, selectBeans)

        adapter = EquipAllotAdapter(this, ArrayList())

        refreshListView.adapter = adapter

        refreshListView.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = parent.adapter.getItem(position) as EquipBean
            item.isSelect = !item.isSelect//反选

            // Quantity mode keeps at most one selection: every earlier pick is cleared, and the
            // tapped item is re-added only if the tap turned it on. Tapping A and then B leaves
            // just B; tapping B again leaves nothing.
            if (switch_allot_type.isChecked) {
                selectBeans.forEach { equipBean ->
                    equipBean.isSelect = false
                }
                selectBeans.clear()
                if (item.isSelect) {
                    selectBeans.add(item)
                }
            } else {
                // Multi-select mode adds or removes just the tapped item, so the list mirrors each
                // item's flag.
                if (item.isSelect) {
                    selectBeans.add(item)
                } else {
                    selectBeans.remove(item)
                }
            }
            // Both adapters are refreshed so the row check marks and the bottom sheet agree with
            // selectBeans.
            updateSelectNum()
            adapter?.notifyDataSetChanged()
            selectEquipAdapter?.notifyDataSetChanged()
        })
        refreshListView.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                refreshListView.hideHeaderView()
                // With page reset to 1, updateEquipList will replace the list and drop the current
                // selection.
                page = 1
                presenter.getEquipDetail(reqBean)
            }

            override fun onLoadingMore() {
                // Asks for the next page only while fewer rows are shown than the server total.
                // With a total of 25 and 20 rows shown, page becomes 2; the footer is hidden
                // either way.
                if (totalSize > adapter?.count ?: 0) {
                    page += 1
                    presenter.getEquipDetail(reqBean)
                }
                refreshListView.hideFooterView()
            }
        })

        // Search runs only over pages already loaded, matching on csn. Results go to the adapter
        // alone, so listEquip stays whole, and closing the search restores it.
        toolBar.setRightActionIcon(R.mipmap.ic_title_search) {
            toolBar.expandSearchView(ConfigBuilder<EquipBean>().apply {
                queryData = listEquip
                queryHint = "请输入设备csn"
                textCancelColorStateList = getColorStateList(R.color.txt_color_normal)
                queryProperty = listOf(EquipBean::csn)
                queryCompleteListener = { data ->
                    adapter?.upData(data)
                }
                onQueryCloseListener = {
                    adapter?.upData(listEquip)
                    hideSoftKeyboard(toolBar)
                    false
                }
            })
        }

    }

    /**
     * totalSize is kept for the load-more check in onLoadingMore.
     */
    override fun updateEquipList(beans: List<EquipBean>, totalSize: Int) {
        this.totalSize = totalSize
        tv_total_num.text = totalSize.toString()
        // Later pages are appended. The first page replaces everything and clears the selection,
        // so no selected item is left that is no longer listed.
        if (page > 1) {
            listEquip.addAll(beans)
            adapter?.upData(listEquip)
        } else {
            removeAllSelect()
            listEquip.clear()
            listEquip.addAll(beans)
            adapter?.upData(listEquip)
        }
    }

    /**
     * The filter view is built hidden and opened later from tv_select.
     */
    override fun updateFilteOptons(equipInfos: List<EquipBean>?) {
        val filterOptions = presenter.getFilterOptions(equipInfos)
        filterView = FilterView(this, filterOptions)
        filterView.addOnFilterFinshListener(object : FilterView.OnFilterFinshLsitener {
            override fun onFilterFinshLsitener(options: FilterOptions) {
                tv_select.isUp(false)
                page = 1
                // The chosen options and allotReqBean, the same object reqBean returns, go to the
                // presenter before the first page is reloaded.
                presenter.getSelectBean(allotReqBean, options)
                presenter.getEquipDetail(reqBean)
            }
        })
        filterView.visibility = View.GONE
        frame_layout.addView(filterView)
    }

    private fun updateSelectNum() {
        tv_select_num.text = selectBeans.size.toString()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_allot_sure -> next()
            R.id.tv_select -> {
                // filterView is lateinit and is only set in updateFilteOptons, so this branch
                // does nothing until the filter options have arrived.
                if (!::filterView.isInitialized) return
                if (filterView.visibility == View.GONE) {
                    filterView.visibility = View.VISIBLE
                    tv_select.isUp(true)
                } else {
                    tv_select.isUp(false)
                    filterView.visibility = View.GONE
                }
            }

            R.id.line_select_destory -> removeAllSelect()
            R.id.line_select_botton -> showBottomSheet()
            R.id.clear -> removeAllSelect()
        }
    }


    /**
     * Needs at least one selected device. With the switch on, a number is asked for first.
     * Otherwise type 15 goes to partner selection and type 18 goes to confirmation; any other type
     * does nothing.
     */
    fun next() {
        if (selectBeans.size != 0) {
            if (switch_allot_type.isChecked) {
                //按数量拨机
                inPutAllotNumber()
            } else {
                when (type) {
                //下拨
                    15 -> gotoSelectPartner(AllotType.TYPE_FREE)
                //回拨
                    18 -> gotoAllotSure(AllotType.TYPE_BACK)
                }

            }
        } else {
            ToastUtils.toast("请选择要(下拨/回拨)的终端")
        }
    }

    @SuppressLint("InflateParams")
    private fun createBottomSheetView(): View {

        val layoutInflater = LayoutInflater.from(this)
        // decorView is passed only so the root's layout parameters resolve; with attachToRoot
        // false, the sheet is not added to the window here.
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet, window.decorView as ViewGroup, false)
        val recyclerView = view.findViewById<View>(R.id.selectRecyclerView) as? RecyclerView

        val clear = view.findViewById<ImageView>(R.id.clear)
        // The clear icon sends its click to onClick, where R.id.clear clears the whole selection.
        clear.setOnClickListener(this)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = selectEquipAdapter
        return view
    }

    private fun removeAllSelect() {
        selectBeans.forEach { item ->
            item.isSelect = false
        }
        selectBeans.clear()
        updateSelectNum()
        adapter?.notifyDataSetChanged()
        selectEquipAdapter?.notifyDataSetChanged()
    }

    /**
     * Deselects one item and refreshes the counter and both lists, the same steps removeAllSelect
     * takes for every item.
     */
    fun remove(item: EquipBean) {
        selectBeans.remove(item)
        item.isSelect = false
        updateSelectNum()
        adapter?.notifyDataSetChanged()
        selectEquipAdapter?.notifyDataSetChanged()
    }

    private fun showBottomSheet() {
        // The sheet view is built once and reused, so the bottom-sheet adapter stays tied to
        // selectBeans.
        if (bottomSheet == null) {
            bottomSheet = createBottomSheetView()
        }

        // The same button both opens and closes the sheet.
        if (bottomSheetLayout.isSheetShowing) {
            bottomSheetLayout.dismissSheet()
        } else {
            bottomSheetLayout.showWithSheetView(bottomSheet!!)
        }
    }

    /**
     * 开启数量开关的情况下
     * 点击下一步，显示数量输入对话框
     */
    private fun inPutAllotNumber() {
        InputDialog().apply {
            setMax(6)
            when (type) {
                15 -> setTitle("输入下拨数量")
                18 -> setTitle("输入回拨数量")
            }
            // The entered number is stored before navigating. Type 15 goes to partner selection
            // with TYPE_NUMBER, and every other type goes to confirmation with TYPE_BACK_NUMBER.
            onNextListener = {
                equipReqBean.allotNum = it
                if (type == 15) {
                    gotoSelectPartner("${AllotType.TYPE_NUMBER}")
                } else {
                    gotoAllotSure(AllotType.TYPE_BACK_NUMBER)
                }
            }
        }.show(supportFragmentManager, "input")
    }


    /**
     * equipReqBean is reused between navigations, so an allotNum set by an earlier dialog stays on
     * it here.
     */
    fun gotoSelectPartner(allotType: String) {
        equipReqBean.allotType = allotType
        equipReqBean.equipBeans = selectBeans
        SelectPartnerActivity.start(this, equipReqBean)
    }

    /**
     * Sets the same two fields as gotoSelectPartner, but opens the confirmation screen directly.
     */
    fun gotoAllotSure(allotType: String) {
        equipReqBean.allotType = allotType
        equipReqBean.equipBeans = selectBeans
        EquipAllotSureActivity.start(this, equipReqBean)
    }

}
