/*
 * Drives the home screen: on view creation it sets up the staff or non-staff layout, wires the tab
 * row, swipe-refresh and buttons, and calls updateSummary, which onRefresh calls again.
 * updateSummary starts three loads (the order-status pie chart, the profit figures for non-staff
 * users and the per-channel trade counts), and each callback writes straight into the view. The
 * trade list is kept in tradeCount so the self and other buttons can switch channels without a new
 * request. The profit figures are stored in the shared bundle and intent that the more-data button
 * later launches. Every completed trade load, and every failure reported through onFail, ends in
 * stopRefresh.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.MyProfitInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.TradeCountInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MyProfitInterface
import com.alberix.huilaidian.nagent.trans.interfaces.PieOperationInterface
import com.alberix.huilaidian.nagent.trans.interfaces.ServiceContractInterface
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitReq
import com.alberix.huilaidian.nagent.trans.respbean.TradeCount
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountReq
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.profit.ProfitDataActivity
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout
import com.alberix.huilaidian.nagent.uni.module.UniUrl
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.StatusBarUtil
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import com.alberix.huilaidian.nagent.util.yuan2formatYuan
import com.alberix.huilaidian.nagent.util.yuan2wan
import java.util.Calendar
import net.welvenia.android.uikit.onClick

/**
 * Lint's SetTextI18n warning is silenced for the whole class, which sets literal and concatenated
 * text, such as the percentage labels, directly on TextViews.
 */
@SuppressLint("SetTextI18n")
class HomeNormalFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var fragmentList: MutableList<Fragment>? = null

    internal var radioGroup: RadioGroup? = null

    /**
     * Assigned in onViewCreated; stopRefresh dereferences it with !!, so it must be set before any
     * trade or failure callback reaches stopRefresh.
     */
    private var mSwipeLayout: SwipeRefreshLayout? = null

    /**
     * This and tradeCountInterface are created in onViewCreated with the fragment as owner; until
     * then the ?. calls in updateSummary do nothing.
     */
    private var myProfitInterface: MyProfitInterface? = null
    private val serviceContractInterface = ServiceContractInterface create this

    private val pieOperationInterface = PieOperationInterface create this


    private var tradeCountInterface: TradeCountInterfaceImpl? = null

    /**
     * Reused for every more-data click: the profit callback adds the bundle extra and the click
     * only sets the target class, so the extras are whatever the latest profit load left.
     */
    private var intent = Intent()

    /**
     * Holds the profit strings under yesProfit, mothProfit and dayCompared; each load overwrites
     * them, and staff users never fill it.
     */
    private var bundle = Bundle()

    /**
     * Read once when the fragment is built; a missing user falls back to an empty User, whose
     * isStaff result decides the layout and which loads run.
     */
    private val user = AppConfig.getUser() ?: User()

    private lateinit var rvMenu: RecyclerView

    override fun initLayout(): Int = R.layout.fragment_home_chinapost

    override fun initData() {}

    /**
     * Last trade-count response, empty until the first load; the self and other buttons search
     * this list instead of calling the server.
     */
    private var tradeCount = listOf<TradeCount>()

    /**
     * Highlights one of the two channel buttons: true lifts the other button (elevation 1, white
     * background, text #333333) and greys the self button, false does the reverse. It only
     * restyles; updateTrade draws the figures.
     */
    private fun changeBusType(channel: Boolean) {
        val ibSelf = requireView().findViewById<ImageButton>(R.id.ibSelfImage)
        val ibOther = requireView().findViewById<ImageButton>(R.id.ibOtherImage)

        ibSelf.elevation = if (channel) 0.0f else 1.0f
        ibOther.elevation = if (channel) 1.0f else 0.0f

        ibOther.setBackgroundResource(if (channel) R.drawable.bg_switch_button_white else R.drawable.bg_switch_button_gray)
        ibSelf.setBackgroundResource(if (channel) R.drawable.bg_switch_button_gray else R.drawable.bg_switch_button_white)

        requireView().findViewById<TextView>(R.id.tvOther)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(if (channel) "#333333" else "#818181")))
        requireView().findViewById<TextView>(R.id.tvSelf)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(if (channel) "#818181" else "#333333")))

    }

    /**
     * Acts only while the layout is refreshing, so later calls from other callbacks have no
     * further effect; it clears the flag and also calls the layout's own stopRefresh.
     */
    private fun stopRefresh() {
        if (mSwipeLayout!!.isRefreshing) {
            mSwipeLayout?.isRefreshing = false
            mSwipeLayout?.stopRefresh()
        }
    }

    /**
     * Starts three loads, each writing to the view from its own callback; only the trade-count
     * path and onFail stop the refresh indicator.
     */
    private fun updateSummary() {

        initPieChart()
        if (!user.isStaff())
            myProfitInterface?.getProfit(MyProfitReq()) { profit ->
                profit.respDetail.also {
                    val tvYesProfit = requireView().findViewById<TextView>(R.id.tvYesProfit)
                    // Both amounts go through yuan2formatYuan, while dayCompared below is shown as
                    // received.
                    tvYesProfit?.text = it?.yesterdayProfit.yuan2formatYuan()
                    val tvMonthProfit = requireView().findViewById<TextView>(R.id.tvMonthProfit)
                    tvMonthProfit?.text = it?.mothProfit.yuan2formatYuan()
                    val tvProfitPercent =
                        requireView().findViewById<TextView>(R.id.tvProfitPercent)
                    tvProfitPercent?.text = it?.dayCompared
                    bundle.putString("yesProfit", it?.yesterdayProfit)
                    bundle.putString("mothProfit", it?.mothProfit)
                    bundle.putString("dayCompared", it?.dayCompared)

                    // Attached only here, so a more-data click before the first profit response
                    // opens ProfitDataActivity without the bundle extra.
                    intent.putExtra("bundle", bundle)
                }
            }

        // Only the entry whose channelType is "0" is drawn after a load. A response with no such
        // entry leaves the figures as they were, but the refresh indicator is still stopped.
        tradeCountInterface?.tradeCount(TradeCountReq()) {
            // A null list becomes empty, so later button clicks find no entry and only stop the
            // refresh.
            tradeCount = it.respDetail ?: emptyList()
            // Every load redraws the channel 0 entry and reselects the self button, even if the
            // other button was chosen before the refresh.
            tradeCount.forEach { trade ->
                if (trade.channelType == "0") {
                    changeBusType(false)
                    updateTrade(trade)
                }
            }
            if (tradeCount.none { trade -> trade.channelType == "0" }) stopRefresh()
        }
    }

    /**
     * Writes one channel's figures into the view; a null entry, as when a button finds no matching
     * channel, skips all text and only stops the refresh. Amounts and counts go through yuan2wan,
     * the counts with its true flag, while the terminal and store figures are shown as received.
     */
    private fun updateTrade(it: TradeCount?) {
        it?.let {
            // Day of month comes from the device calendar in the default time zone, not from the
            // response.
            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            val tvYesTurnover = requireView().findViewById<TextView>(R.id.tvYesTurnover)
            // orEmpty turns a missing value into an empty string before formatting.
            tvYesTurnover?.text = it.yesterdayTradeAmt.orEmpty().yuan2wan()
            val tvYesBusNum = requireView().findViewById<TextView>(R.id.tvYesBusNum)
            tvYesBusNum?.text = it.yesterdayTradeCount.orEmpty().yuan2wan(true)
            val tvYesMerchantNum = requireView().findViewById<TextView>(R.id.tvYesMerchantNum)
            tvYesMerchantNum?.text =
                it.yesterdayActiveStoreCount.orEmpty().yuan2wan(true)

            val tvTerminalCount = requireView().findViewById<TextView>(R.id.tvTerminalCount)
            tvTerminalCount?.text = it.yesterdayNewBindTerCount

            val tvStoreMerchant = requireView().findViewById<TextView>(R.id.tvStoreMerchant)
            tvStoreMerchant?.text = it.yesterdayNewExpandStore


            //每月1号时本月数据显示为0
            if (day != 1) {
                val tvMonthTurnover =
                    requireView().findViewById<TextView>(R.id.tvMonthTurnover)
                tvMonthTurnover?.text = it.monthTradeAmt.orEmpty().yuan2wan()
                val tvMonthBusNum = requireView().findViewById<TextView>(R.id.tvMonthBusNum)
                tvMonthBusNum?.text = it.monthTradeCount.orEmpty().yuan2wan(true)
                val tvMonthMerchantNum = requireView().findViewById<TextView>(R.id.tvMonthMerchantNum)
                tvMonthMerchantNum?.text = it.monthActiveStoreCount.orEmpty().yuan2wan(true)
            } else {
                val tvMonthTurnover =
                    requireView().findViewById<TextView>(R.id.tvMonthTurnover)
                tvMonthTurnover?.text = "0"
                val tvMonthBusNum = requireView().findViewById<TextView>(R.id.tvMonthBusNum)
                tvMonthBusNum?.text = "0"
                val tvMonthMerchantNum = requireView().findViewById<TextView>(R.id.tvMonthMerchantNum)
                tvMonthMerchantNum?.text = "0"
            }

            // Reselects the other button when drawing channel 1, so the highlight follows the
            // figures; channel 0 entries leave the highlight as the caller set it.
            if (it.channelType == "1") {
                changeBusType(true)
            }
        }
        stopRefresh()
    }

    /**
     * Runs after the base handling; without it a failed request would leave the indicator
     * spinning, since only trade loads otherwise stop it.
     */
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        stopRefresh()
    }

    /**
     * Shows the waiting text and reruns the full load; onNormal later sets the pull prompt again.
     */
    override fun onRefresh() {
        requireView().findViewById<TextView>(R.id.tv_update_state)
            .text = "正在刷新，请等待"

        updateSummary()
    }

    override fun onResume() {
        super.onResume()
        // Applied to the hosting activity's window on every resume; skipped when the fragment has
        // no activity.
        activity?.let { StatusBarUtil.statusBarDarkMode(it.window) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both must exist before updateSummary below, or its ?. calls skip the profit and trade
        // loads.
        myProfitInterface = MyProfitInterfaceImpl(this)
        tradeCountInterface = TradeCountInterfaceImpl(this)

        if (user.isStaff()) {
            val llMyData = requireView().findViewById<LinearLayout>(R.id.llMyData)
            // The image takes over llMyData's id and llMyData's id is cleared to 0, so later
            // lookups of R.id.llMyData find the image while the data panel stays hidden.
            requireView().findViewById<ImageView>(R.id.imStaffTop).id =
                llMyData.id
            llMyData.id = 0
            llMyData.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvStaff).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flBoss).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.imStaffTop).visibility =
                View.GONE
        }

        updateSummary()

            // This check rereads the stored user instead of the cached user field, with the same
            // empty-User fallback.
            if (!(AppConfig.getUser() ?: User()).isStaff()) {
                serviceContractInterface.queryContract { contract ->
                    if (!contract.showDialog) return@queryContract
                    val url = contract.htmlUrl
                    popConfirmAndCancelDialog(
                        message = "您有一份电子合同待签约！",
                        cancelText = "稍后签约",
                        onCancelListener = {
                            popConfirmDialog(
                                message = "您稍后可以在【我的】 - 【电子签约】中进行签约！",
                                confirmText = "我知道了"
                            )
                        },
                        confirmText = "去签约",
                        onConfirmListener = {
                            NagentHelpActivity.start(mActivity!!, "电子签约", url)
                        }
                    )

                }
            }


        fragmentList = arrayListOf()
        radioGroup = requireView().findViewById(R.id.layout)
        // The hosting MainContentActivity listens to this tab row.
        radioGroup?.setOnCheckedChangeListener(activity as? MainContentActivity)


        // Finds the swipe layout that stopRefresh relies on and sets its idle text.
        mFragmentView.apply {
            rvMenu = findViewById(R.id.rvMenu)
            mSwipeLayout = findViewById(R.id.mSwipeLayout)
            findViewById<TextView>(R.id.tv_update_state).text = "下拉刷新"
        }


        // These rows switch channels from the cached list without a request; a channel absent from
        // the list only stops the refresh.
        requireView().findViewById<LinearLayout>(R.id.ibOther).setOnClickListener {
            changeBusType(true)
            updateTrade(tradeCount.find { it.channelType == "1" })
        }

        requireView().findViewById<LinearLayout>(R.id.ibSelf).setOnClickListener {
            changeBusType(false)
            updateTrade(tradeCount.find { it.channelType == "0" })
        }

        // Opens ProfitDataActivity with the shared intent, carrying whatever profit bundle the
        // last load attached.
        requireView().findViewById<LinearLayout>(R.id.tvMoreData)?.onClick {
            intent.setClass(requireActivity(), ProfitDataActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<ImageView>(R.id.imTip)?.onClick {
            // Inflated with no parent view; a new dialog is built on each tap, and btnSure closes
            // it.
            val v = layoutInflater.inflate(R.layout.dialog_home_tip, null)
            val dialog = MyDialog(requireContext(), v, R.style.DialogTheme)
            dialog.setCancelable(true)
            dialog.show()

            v.findViewById<TextView>(R.id.btnSure)?.onClick {
                dialog.dismiss()
            }
        }


        // Registered last, after mSwipeLayout has been found; pulls then call onRefresh.
        mSwipeLayout?.setOnRefreshListener(this)

    }

    /**
     * Restores the pull-to-refresh prompt when the swipe layout returns to its idle state.
     */
    override fun onNormal() {
        requireView().findViewById<TextView>(R.id.tv_update_state)?.apply {
            text = "下拉刷新"
        }
    }

    /**
     * Switches to the release-to-refresh prompt.
     */
    override fun onLoose() {
        requireView().findViewById<TextView>(R.id.tv_update_state)?.apply {
            text = "松手刷新"
        }
    }

    /**
     * Loads the order-status summary. When isShow is set, it fills the counts, percentages and a
     * five-slice pie and makes the operation-order row tappable; otherwise it hides that row.
     */
    private fun initPieChart() {
        pieOperationInterface.queryPieChart { bean ->
            if (bean.isShow) {

                // 展示运营下单模块
                requireView().findViewById<LinearLayout>(R.id.llActionOrder)?.apply {
                    // apply returns the row, so the click is set on the same view it just made
                    // visible; tapping opens the operation page through UniUrl.
                    visibility = View.VISIBLE
                }?.onClick {
                    UniUrl.OperationPage().startUniMP()
                }

                // 各状态数量

                val responseBean = bean.respBean
                requireView().findViewById<TextView>(R.id.tvWaitReceive)?.apply {
                    // Missing counts show as "0"; the same fallback applies to the four counts
                    // below.
                    text = responseBean.waitReceive ?: "0"
                }

                requireView().findViewById<TextView>(R.id.tvWaitInstall)?.apply {
                    text = responseBean.waitInstall ?: "0"
                }

                requireView().findViewById<TextView>(R.id.tvWaitAudit)?.apply {
                    text = responseBean.waitAudit ?: "0"
                }

                requireView().findViewById<TextView>(R.id.tvAuditPass)?.apply {
                    text = responseBean.auditPass ?: "0"
                }

                requireView().findViewById<TextView>(R.id.tvAuditRefuse)?.apply {
                    text = responseBean.auditRefuse ?: "0"
                }


                // 各状态百分比
                requireView().findViewById<TextView>(R.id.tvWaitReceivePercent)?.apply {
                    text = bean.waitReceivePercent + "%"
                }

                requireView().findViewById<TextView>(R.id.tvWaitInstallPercent)?.apply {
                    text = bean.waitInstallPercent + "%"
                }

                requireView().findViewById<TextView>(R.id.tvWaitAuditPercent)?.apply {
                    text = bean.waitAuditPercent + "%"
                }

                requireView().findViewById<TextView>(R.id.tvAuditPassPercent)?.apply {
                    text = bean.auditPassPercent + "%"
                }

                requireView().findViewById<TextView>(R.id.tvAuditRefusePercent)?.apply {
                    text = bean.auditRefusePercent + "%"
                }



                // 饼图：各状态占比



                val numList = arrayListOf<Pair<String?, String>>().apply {
                    // Slice order and color are paired here: each percentage keeps its fixed
                    // color, in the order receive, install, audit, pass, refuse.
                    add(Pair(bean.waitReceivePercent, "#4245F3"))

                    add(Pair(bean.waitInstallPercent, "#3CB5FF"))

                    add(Pair(bean.waitAuditPercent, "#F36F46"))

                    add(Pair(bean.auditPassPercent, "#00B578"))

                    add(Pair(bean.auditRefusePercent, "#E2E3E7"))

                }

                val entries = ArrayList<PieEntry>()
                val colors = ArrayList<Int>()

                for (item in numList) {
                    // Null or unparsable text counts as 0 and draws no slice. The chart sizes
                    // slices by share of the total, so "40","30","20","10","0" gives 40, 30, 20
                    // and 10 percent of the circle, and "50","50","50","0","0" gives three equal
                    // thirds.
                    val value = item.first?.toFloatOrNull() ?: 0f
                    entries.add(PieEntry(value.toFloat()))
                    colors.add(Color.parseColor(item.second))
                }

                // Empty label and hidden values; the color list lines up index for index with the
                // entries.
                val dataSet = PieDataSet(entries, "")
                dataSet.colors = colors
                dataSet.setDrawValues(false) // 隐藏数值

                val pieData = PieData(dataSet)
                requireView().findViewById<PieChart>(R.id.pieChart)?.apply {

                    // 隐藏标签，只保留颜色块展示
                    data = pieData
                    setDrawEntryLabels(false)

                    // 中心文案
                    bean.pieCenterText?.let {
                        centerText = it
                    }

                    description?.isEnabled = false
                    legend?.isEnabled = false // 关闭图例
                    isRotationEnabled = false // 禁用旋转
                    isHighlightPerTapEnabled = false // 禁用点击选中
                    // holeRadius is a percent of the chart radius, leaving a ring 36 percent of
                    // the radius thick around the center text.
                    holeRadius = 64f // 中心空心圆半径
                    invalidate() // 刷新UI

                }
                // Returns so the hide step below runs only when isShow is false.
                return@queryPieChart
            }
            // 不展示
            requireView().findViewById<LinearLayout>(R.id.llActionOrder)?.apply {
                visibility = View.GONE
            }
        }
    }
}
