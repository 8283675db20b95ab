/*
 * Lists equipment transfer records for a date range and lets the user narrow them with a filter
 * panel. initView creates the presenter and requests equipment info, and the presenter answers
 * through updateFilteOptons, which builds the hidden FilterView. initData wires the list adapter
 * and requests the history, which comes back through updateAllotHistory. getEquipReqBean hands out
 * the shared reqBean with its dates filled in. Until the filter supplies dates, those dates
 * default to the last seven days. Confirming the filter updates reqBean through the presenter and
 * fetches the history again.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail.EquipAllotDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotRecodeAdapter
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar

class EquipAllotRecodeActivity : BaseActivity(), EquipAllotRecodeView, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Assigned only in updateFilteOptons, so it stays uninitialized until equipment info arrives.
     */
    lateinit var filter_view: FilterView
    var presenter: EquipAllotRecodePresenter? = null
    /**
     * Null until the filter is first confirmed or a default is stored; while either date is null,
     * getEquipReqBean falls back to a seven-day range.
     */
    var startDateStr: String? = null
    var endDateStr: String? = null
    /**
     * One instance reused for every request; getEquipReqBean and the presenter's updateReqBean
     * both write into it.
     */
    var reqBean: EquipReqBean = EquipReqBean()
    private val allotTypes = mutableListOf<String>()
    internal var refreshListView: ListView? = null
    /**
     * Backing list handed to the adapter in initData.
     */
    internal var beans: MutableList<AllotInfo> = mutableListOf()
    private var adapter: EquipAllotRecodeAdapter? = null


    /**
     * Uses refreshListView and presenter with !!, so initView must have run first. The pending
     * count from the intent is shown at once and is replaced when updateAllotHistory arrives.
     */
    override fun initData() {
        val unDealAllotNumber = intent.getIntExtra("unDealAllotNumber", 0)
        findViewById<TextView>(R.id.tv_deal_num).text = unDealAllotNumber.toString()
        adapter = EquipAllotRecodeAdapter(mActivity!!, beans)
        refreshListView!!.adapter = adapter
        refreshListView!!.onItemClickListener = this

        presenter!!.getAllotHistory()

    }

    override fun initView() {
        refreshListView = findViewById<ListView>(R.id.list_refreshListView)
        presenter = EquipAllotRecodePresenter(this)
        presenter!!.getEquipInfo()
    }

    override fun onClick(v: View?) {
        if (!CanClickUtils.isCanClick()) return
        when (v!!.id) {
            // Toggles the panel's visibility and the tv_select state together; with no panel yet,
            // a toast is shown instead.
            R.id.tv_select -> {
                // the filter view only exists once the equipment info has been loaded
                if (this::filter_view.isInitialized) {
                    if (filter_view.visibility == View.GONE) {
                        filter_view.visibility = View.VISIBLE
                        findViewById<SelectTextView>(R.id.tv_select).isUp()(true)
                    } else {
                        findViewById<SelectTextView>(R.id.tv_select).isUp()(false)
                        filter_view.visibility = View.GONE
                    }
                } else {
                    ToastUtils.toast("没获取到机型号，退出重试")
                }
            }
            else -> { } }
    }

    /**
     * Formats both request dates as yyyyMMdd strings.
     */
    var format = SimpleDateFormat("yyyyMMdd")

    /**
     * On confirm, the listener resets tv_select and stores the chosen dates so getEquipReqBean
     * stops defaulting. It then lets the presenter copy the options into reqBean and reloads the
     * history.
     */
    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            findViewById<SelectTextView>(R.id.tv_select).isUp()(false)
            startDateStr = format.format(options.startDate!!)
            endDateStr = format.format(options.endDate!!)
            presenter?.updateReqBean(reqBean, options)
            presenter?.getAllotHistory()
        }
    }

    override fun updateFilteOptons(equipInfos: List<EquipBean>?) {
        val options = presenter?.getFilteOptons(equipInfos)
        // Falls back to default FilterOptions when the presenter returns null; the panel starts
        // hidden inside frame_layout.
        filter_view = FilterView(this@EquipAllotRecodeActivity, (options ?: FilterOptions()))
        filter_view.addOnFilterFinshListener(onFilterFinshListener)
        filter_view.visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_layout).addView(filter_view)
    }

    /**
     * With no dates chosen, endDateStr is today and startDateStr is seven calendar days earlier,
     * and Calendar.add rolls back across month ends. The defaults are stored in the fields, so
     * later calls reuse them instead of moving with the clock.
     */
    override fun getEquipReqBean(): EquipReqBean {
        if (startDateStr == null || endDateStr == null) {
            val clndr = Calendar.getInstance()
            endDateStr = format.format(clndr.time)
            clndr.add(Calendar.DATE, -7)
            startDateStr = format.format(clndr.time)
        }
        reqBean.beginTime = startDateStr
        reqBean.endTime = endDateStr
        return reqBean
    }

    /**
     * @param allotStatusTreats 未处理调拨记录数
     */
    override fun updateAllotHistory(allotInfos: MutableList<AllotInfo>, allotStatusTreats: String) {
        // The server's pending count overwrites the number that came from the intent.
        findViewById<TextView>(R.id.tv_deal_num).text = allotStatusTreats
        adapter!!.upData(allotInfos)
    }

    override fun getLayoutId(): Int = R.layout.activity_equip_allot_recode

    override fun getTitleId(): Int = R.string.comm_equip_allot_recode

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Opens the detail screen for the tapped record, read from the adapter at that position.
        EquipAllotDetailActivity.start(mActivity!!, parent.adapter.getItem(position) as AllotInfo, transType)
    }

    companion object {
        /**
         * Puts the extra that initData reads back; initData shows 0 when the extra is absent.
         */
        fun start(activity: Activity, unDealAllotNumber: Int) {
            val intent = Intent(activity, EquipAllotRecodeActivity::class.java)
            intent.putExtra("unDealAllotNumber", unDealAllotNumber)
            activity.startActivity(intent)
        }
    }
}
