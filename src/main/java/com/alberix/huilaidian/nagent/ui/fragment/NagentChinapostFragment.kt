/*
 * Home page for the agent. It shows a trade summary for a chosen period, function tiles gated by
 * organisation signing, activity and reward entries, an embedded advert fragment and a popup
 * advert that is shown once per advert id. onViewCreated does all setup: it builds the presenter
 * and the first request range, registers a local broadcast receiver that setTipClick triggers, and
 * binds the period picker. The presenter answers through updateNewEmsTradeSummary or onFail, and
 * both stop the pull-to-refresh spinner. The View extensions at the top fill a summary item's
 * title, value and icons by fixed child ids, and do nothing when the child is absent.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.ActivityEntranceImpl
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.jpush.NotifyMessageReceiver
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.AccountNewReqParam
import com.alberix.huilaidian.nagent.trans.AccountNewRespParam
import com.alberix.huilaidian.nagent.trans.AdsDetail
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftListActivity
import com.alberix.huilaidian.nagent.ui.activities.changecode.CameraScanActivity
import com.alberix.huilaidian.nagent.ui.activities.loss.LossMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantAuditRecodeActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantDraftActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransListActivity
import com.alberix.huilaidian.nagent.ui.activities.order.EquipMerchantListActivity
import com.alberix.huilaidian.nagent.ui.activities.order.MainOrderListActivityNew
import com.alberix.huilaidian.nagent.ui.activities.transdetail.TransDetailActivity
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout
import com.alberix.huilaidian.nagent.uni.module.UniUrl
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.showAdverDialog
import com.alberix.huilaidian.nagent.util.MyCalenderUtil
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_nagent_chinapost.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.onClick
import com.alberix.huilaidian.nagent.trans.impl.AdvertInterfaceImpl
import android.widget.ImageView
import androidx.annotation.DrawableRes

internal fun View.setValue(value: String?) {
    findViewById<TextView>(R.id.textView_value)?.run {
        text = value
    }
}

internal fun View.setTitle(title: String?) {
    findViewById<TextView>(R.id.textView_title)?.run {
        text = title
    }
}

internal fun View.setTip(@DrawableRes icon: Int) {
    findViewById<ImageView>(R.id.imageView_tip)?.run {
        setImageResource(icon)
    }
}

internal fun View.setIconTag(@DrawableRes icon: Int) {
    findViewById<ImageView>(R.id.ivTag)?.run {
        setImageResource(icon)
    }
}

//点击提示图标时发送首页广播
internal fun View.setTipClick() {
    // Sends BROADCAST_HOME_TIP locally. navBackNotifyMessageReceiver, registered in onViewCreated,
    // answers it by showing the tip dialog.
    findViewById<ImageView>(R.id.imageView_tip)?.setOnClickListener {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("BROADCAST_HOME_TIP"))
    }
}


class NagentChinapostFragment : BaseFragment(), NagentChinapostView, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

  companion object {
    /**
     * Labels for the period picker. The chosen index selects the date range in onViewCreated, so
     * this order must match those when branches.
     */
    val dayList = listOf("今天", "昨天", "本周", "本月", "近七天", "近30天")
    var SHOW_REWARD = "1"  //与接口返回的 show 字段相同时显示抽奖入口
  }

  private var advertInterface: AdvertInterface? = null
  //头部刷新控件
  private var mSwipeLayout: SwipeRefreshLayout? = null
  /**
   * Created in onViewCreated. Calls through the safe call before then are skipped.
   */
  private var presenter: NagentChinapostPresenter? = null
  /**
   * Last summary from the presenter. updateSummary reads it and falls back to zero strings for
   * null fields.
   */
  private var summary: AccountNewRespParam? = null
  /**
   * Range sent with every summary request. onViewCreated sets it to today, the picker replaces it,
   * and onRefresh and updateData resend it.
   */
  private var accountReqTime: AccountNewReqParam = AccountNewReqParam()
  private val timeList = ArrayList<Date>()
  /**
   * Lazy, so requireContext is only called when the manager is first used, after the fragment is
   * attached.
   */
  private val localBroadcastManager: LocalBroadcastManager by lazy {
    LocalBroadcastManager.getInstance(requireContext())
  }

  /**
   * Handles only BROADCAST_HOME_TIP. It inflates the tip layout into a cancelable dialog whose
   * btnSure dismisses it.
   */
  private val navBackNotifyMessageReceiver = NotifyMessageReceiver { intent ->
    when (intent.action) {
      "BROADCAST_HOME_TIP" -> {
        val layout = layoutInflater.inflate(R.layout.dialog_home_ems_tip, null) //获取自定义布局
        MyDialog(requireContext(), layout, R.style.DialogTheme).apply {
          setCancelable(true)
          show()
        }.also { dialog ->
          layout.findViewById<TextView>(R.id.btnSure)?.onClick {
            dialog.dismiss()
          }
        }
      }
    }
  }

  /**
   * Returns the hours between the last popup-advert time stored for this phone number and now. A
   * null parse result falls back to now.
   */
  private fun getLastConsumeAdvDifferHours(): Float {
    val now = Calendar.getInstance().apply {
      set(Calendar.MILLISECOND, 0)
    }.time
    val lastTimeStr = AppConfig.getStringValue(
        "lastConsumeAdvTime" + AppConfig.phoneNo,
        "1970-01-01 00:00:00"
    )
    val lastTime = DateUtil.toDate(lastTimeStr, "yyyy-MM-dd HH:mm:ss") ?: now
    XLog.d("上次消费首页广告时间 == ${DateUtil.toFormatString("yyyy-MM-dd HH:mm:ss", lastTime)}")
    return DateUtil.differHours(lastTime, now)
  }

  /**
   * Merchant entry, device request, device order, verification and gift exchange first check
   * notSignOrg and show a toast instead of opening when no organisation is signed. The other tiles
   * open directly, some as uni mini programs through UniUrl.
   */
  private fun onClickEvent() {
    llMerchantIncome.onClick {
      if (AppConfig.user?.notSignOrg() == true) {
        ToastUtils.toast("还未签约机构，请先签约机构")
      } else {
        startActivity(Intent(mActivity, MerchantEnterActivity::class.java))
      }
    }
    llBusSummary.onClick {
      UniUrl.TransDetail().startUniMP()
    }
    llLossMerchantHome.onClick {
      startActivity(Intent(mActivity, LossMerchantActivity::class.java))
    }
    llDeviceReq.onClick {
      if (AppConfig.user?.notSignOrg() == true) {
        ToastUtils.toast("还未签约机构，请先签约机构")
      } else {
        startActivity(Intent(mActivity, EquipMerchantListActivity::class.java))
      }
    }
    llDeviceOrder.onClick {
      if (AppConfig.user?.notSignOrg() == true) {
        ToastUtils.toast("还未签约机构，请先签约机构")
      } else {
        startActivity(Intent(mActivity, MainOrderListActivityNew::class.java))
      }
    }
    llBindCodeHome.onClick {
      startActivity(Intent(mActivity, CameraScanActivity::class.java))
    }

    llBusVerification.onClick {
      if (AppConfig.user?.notSignOrg() == true) {
        ToastUtils.toast("还未签约机构，请先签约机构")
      } else {
        startActivity(Intent(mActivity, BusinessVerifyListActivity::class.java))
      }
    }

    llExchangeGift.onClick {
      if (AppConfig.user?.notSignOrg() == true) {
        ToastUtils.toast("还未签约机构，请先签约机构")
      } else {
        startActivity(Intent(mActivity, ExchangeGiftListActivity::class.java))
      }
    }

    llCustomerService.onClick {
      NagentHelpActivity.start(
          requireActivity(),
          url = Constants.URL_CUSTOMER_SERVICE
      )
    }
    llInviteIncome.onClick {
      UniUrl.InviteIncome().startUniMP()
    }

    llDraft.onClick{
      startActivity(Intent(requireActivity(), MerchantDraftActivity::class.java))
    }

    llAuditRecode.onClick{
      startActivity(Intent(requireActivity(), MerchantAuditRecodeActivity::class.java))
    }

    llMyReward.onClick {
      //打开抽奖页面
      UniUrl.MyReward().startUniMP()
    }

  }

  /**
   * Computes a right margin of 10% of the display width, for example 108 px on a 1080 px wide
   * display, and sets it on llHomeTip's margin params.
   */
  private fun setTipMargin() {//设置小提示默认边距
    val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val margin = display.width * 0.10
    val params = llHomeTip.run {
      layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(layoutParams)
    }.apply {
      setMargins(0, 0, margin.toInt(), 0)
    }
  }

  //弹窗广告
  private fun showAdvertDialog(lastAdsDetail: AdsDetail, idList: ArrayList<String>) {
    // Both callbacks record this advert as consumed before doing anything else, so later popups
    // filter it out. Only the detail callback opens the advert page. A null image URL is passed as
    // an empty string.
    showAdverDialog(
        lastAdsDetail.adsImgUrl ?: "",
        {
          updateLastAdConsumeTimeAndId(lastAdsDetail.adsId, idList)
          NagentHelpActivity.start(
              requireActivity(), titleStr = lastAdsDetail.adsTitle, url = lastAdsDetail.adsFlowUrl
          )
          trackEvent("dialogAdClick") {
            put("click_btn_name", "广告详情")
          }
        },
        {
          updateLastAdConsumeTimeAndId(lastAdsDetail.adsId, idList)
          trackEvent("dialogAdClick") {
            put("click_btn_name", "关闭")
          }
        }
    )
  }

  private fun stopRefresh() {
    // Acts only while a refresh is showing. mSwipeLayout must already be set by onViewCreated, or
    // the !! throws.
    if (mSwipeLayout!!.isRefreshing) {
      mSwipeLayout?.isRefreshing = false
      mSwipeLayout?.stopRefresh()
    }
  }

  /**
   * Fetches popup adverts for the home position, reverses them, skips hours 0 to 5, drops ids
   * stored as consumed for this phone number and shows the last one left. Example: [A, B, C] with
   * B consumed becomes [C, B, A], then [C, A], and A is shown.
   */
  private fun updateDialogAdvert() {
    // The hour is read when the request is made, not when the response arrives.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    // Replaces the advertInterface built in onViewCreated. checkRewardEntry uses whichever
    // instance is current.
    advertInterface = AdvertInterfaceImpl(this).apply {
      getAdList(AdsMode.DIALOG, AdsPosition.HOME) {
        val adsList = it.respDetail?.adsList
        adsList?.reverse()
        //凌晨0-5点不弹窗广告
        if (hour in 0..5) {
          return@getAdList
        }
        if (adsList.isNullOrEmpty()) {
          return@getAdList
        }
        val idListStr =
            AppConfig.getStringValue("lastConsumeAdvID" + AppConfig.phoneNo, "")
        val idList: ArrayList<String> = if (idListStr.isNullOrEmpty()) {
          arrayListOf()
        } else {
          Gson().fromJson<ArrayList<String>>(idListStr, object : TypeToken<ArrayList<String>>() {}.type)
        }
        // The filter builds a separate list first, so removeAll does not change adsList while it
        // is being scanned.
        adsList.removeAll(
            adsList.filter { adsDetail ->
              idList.contains(adsDetail.adsId)
            }
        )
        if (adsList.size > 0) {
          val lastAdsDetail = adsList.run { get(size - 1) }
          if (!idList.contains(lastAdsDetail.adsId)) {
            showAdvertDialog(lastAdsDetail, idList)
          } else if (getLastConsumeAdvDifferHours() > 24) {
            showAdvertDialog(lastAdsDetail, idList)
          }
        }
      }
    }
  }

  /**
   * Saves the current time with milliseconds and appends the id to the JSON id list, using an
   * empty string for a null id. Both keys include the phone number, so each account keeps its own
   * record. The caller's idList is changed in place.
   */
  private fun updateLastAdConsumeTimeAndId(
    adsId: String?,
    idList: ArrayList<String>
  ) {
    AppConfig.setStringValue(
        "lastConsumeAdvTime" + AppConfig.phoneNo,
        DateUtil.nowDateTime("yyyy-MM-dd HH:mm:ss.SSS")
    )
    idList.add(adsId ?: "")
    val idListStr = Gson().toJson(idList)
    AppConfig.setStringValue("lastConsumeAdvID" + AppConfig.phoneNo, idListStr)
  }

  /**
   * Fills the four summary items from summary. The amount goes through AmountUtil.addDot with
   * "0.00" as default. The valid-merchant count gets a plus sign unless it is "-": for example "5"
   * shows "+5" and "-" shows "-".
   */
  private fun updateSummary() {
    itemTodayAmt?.let {
      it.setIconTag(R.mipmap.ic_fragment_nagent_amt_tag)
    }
    itemTodayAmt?.let {
      it.setTitle("交易金额")
    }
    itemTodayAmt?.let {
      it.setValue(AmountUtil.addDot(summary?.tradeAmount ?: "0.00"))
    }

    itemTodayTradeNumber?.let {
      it.setIconTag(R.mipmap.ic_fragment_nagent_amt_tag)
    }
    itemTodayTradeNumber?.let {
      it.setTitle("交易笔数")
    }
    itemTodayTradeNumber?.let {
      it.setValue((summary?.tradeCount ?: "0"))
    }
    itemTodayTradeNumber?.setPaddingRelative(
        resources.getDimensionPixelSize(R.dimen.margin_15), 0, 0, 0
    )

    itemTodayRegNumber?.let {
      it.setIconTag(R.mipmap.ic_fragment_nagent_merchant)
    }
    itemTodayRegNumber?.let {
      it.setTitle("拓展户数")
    }
    itemTodayRegNumber?.let {
      it.setValue((summary?.formalMerchant ?: "0"))
    }

    itemTodayResSucNumber?.let {
      it.setIconTag(R.mipmap.ic_fragment_nagent_merchant)
    }
    itemTodayResSucNumber?.let {
      it.setTitle("有效户数")
    }

    itemTodayResSucNumber?.let { it.setTip(R.mipmap.ic_question) }
    itemTodayResSucNumber?.let {
      it.setTipClick()
    }
    itemTodayResSucNumber?.let {
      it.setValue(
          if (summary?.validMerchantNum != "-") {
        "+${summary?.validMerchantNum}"
      } else {
        summary?.validMerchantNum ?: "0"
      }
      )
    }
    itemTodayResSucNumber?.setPaddingRelative(
        resources.getDimensionPixelSize(R.dimen.margin_15), 0, 0, 0
    )
  }

  override fun onClick(v: View?) {
    // Clicks are ignored unless CanClickUtils.isCanClick() returns true. Only the three listed ids
    // open a page.
    if (CanClickUtils.isCanClick()) {
      when (v!!.id) {
        R.id.itemTodayAmt -> {
          MrchTransListActivity.start(requireActivity(), 1)
        }
        R.id.itemTodayResSucNumber -> {
          UniUrl.ValidUser().startUniMP()
        }
        R.id.tv_look_detail -> {
          startActivity(Intent(requireActivity(), TransDetailActivity::class.java))
        }

      }
    }
  }

  override fun onDestroy() {
    // Balances the receiver registration made in onViewCreated.
    localBroadcastManager.unregisterReceiver(navBackNotifyMessageReceiver)
    super.onDestroy()
  }

  override fun onFail(
    code: String?,
    reason: String?
  ) {
    super.onFail(code, reason)
    // A failed request also stops the spinner, so the pull-to-refresh header does not stay in the
    // refreshing state.
    stopRefresh()
  }

  /**
   * Re-requests the summary for the current range and rechecks the reward entry. It then puts a
   * new HomeAdvertFragment into frameAdvert through the manager that holds this fragment.
   * Exceptions from that transaction are only logged. The spinner is stopped later by
   * updateNewEmsTradeSummary or onFail.
   */
  override fun onRefresh() {
    tv_update_state.text = "正在刷新，请等待"

    presenter?.getNewEmsTradeSummary(accountReqTime)
    checkRewardEntry()
    try {
      val fragmentManager = fragmentManager
      if (fragmentManager != null) {
        val mFragmentTransaction = fragmentManager.beginTransaction()
        if (mFragmentTransaction != null) {
          mFragmentTransaction.replace(R.id.frameAdvert, HomeAdvertFragment())
          mFragmentTransaction.commit()
        }
      }
    } catch (e: Exception) {
      XLog.e("运行异常：", e)
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    advertInterface = AdvertInterfaceImpl(this)
    // Range bounds are formatted as yyyyMMddHHmmss for AccountNewReqParam.
    val df = SimpleDateFormat("yyyyMMddHHmmss")
    mSwipeLayout = mFragmentView.findViewById(R.id.swipe_container)
    mFragmentView.findViewById<TextView>(R.id.tv_update_state).text = "下拉刷新"
    // Shows the verification or gift tile, and their container, when the flag stored for this
    // phone number is true. It never hides them. It runs once on the stored flags and is then
    // passed to getEntrance as its callback.
    val showActivityTiles = {
      if (AppConfig.getBooleanValue("KEY_ACTIVITY_TYPE_VERIFY" + AppConfig.phoneNo, false)) {
        llBusVerification.visibility = View.VISIBLE
        frSellActivity.visibility = View.VISIBLE
      }
      if (AppConfig.getBooleanValue("KEY_ACTIVITY_TYPE_EXCHANGE" + AppConfig.phoneNo, false)) {
        llExchangeGift.visibility = View.VISIBLE
        frSellActivity.visibility = View.VISIBLE
      }
    }
    showActivityTiles()
    ActivityEntranceImpl(this).getEntrance(showActivityTiles)

    // checkRewardEntry reads the two activity tiles' visibility when its response arrives, to
    // decide on centering and on hiding the container.
    checkRewardEntry()
    mSwipeLayout?.setOnRefreshListener(this)

    updateDialogAdvert()

    onClickEvent()
    // Registers for the broadcast that setTipClick sends. Adding the same action again does not
    // change what the filter matches.
    val intentFilter = IntentFilter("BROADCAST_HOME_TIP")
    intentFilter.addAction("BROADCAST_HOME_TIP")
    localBroadcastManager.registerReceiver(navBackNotifyMessageReceiver, intentFilter)

    tvInvitationCode?.text = AppConfig.phoneNo
    tvOrgFullName?.text = AppConfig.user?.userName ?: ""
    presenter = NagentChinapostPresenter(this)
    //初始化时间交易数据
    accountReqTime = AccountNewReqParam(
        df.format(MyCalenderUtil().setDayRange()[0]),
        df.format(MyCalenderUtil().setDayRange()[1])
    )
    presenter?.getNewEmsTradeSummary(accountReqTime)
    itemTodayResSucNumber?.setOnClickListener(this)
    itemTodayAmt?.setOnClickListener(this)
    tv_look_detail?.setOnClickListener(this)
    tvHomeQuestion?.setOnClickListener(this)
    //点击切换日期
    val tvDate = tvHomeDate
    setTipMargin() //设置边距

    val selectView = selectViewHome
    selectView.onClick {
      val dialog = ArrayListSheetDialogFragment<String>()
      dialog.addNegativeButton()
      dialog.data = dayList
      dialog.setItemClickListener { callbackDialog, index ->
        tvDate?.text = dialog.data!![index]
        dialog.setItemSelectedPosition(index)
        // The index follows dayList. For yesterday, the last seven days and the last 30 days, the
        // helper's element 1 is used as begin and element 0 as end. Today, week and month use the
        // reverse order.
        accountReqTime = when (index) {
          0 -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setDayRange()[0]),
              endTime = df.format(MyCalenderUtil().setDayRange()[1])
          )
          1 -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setYesterdayRange()[1]),
              endTime = df.format(MyCalenderUtil().setYesterdayRange()[0])
          )
          2 -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setWeekRange()[0]),
              endTime = df.format(MyCalenderUtil().setWeekRange()[1])
          )
          3 -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setMonthRange()[0]),
              endTime = df.format(MyCalenderUtil().setMonthRange()[1])
          )
          4 -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setDaySevenRange()[1]),
              endTime = df.format(MyCalenderUtil().setDaySevenRange()[0])
          )
          else -> AccountNewReqParam(
              beginTime = df.format(MyCalenderUtil().setDayTRange()[1]),
              endTime = df.format(MyCalenderUtil().setDayTRange()[0])
          )
        }
        presenter?.getNewEmsTradeSummary(accountReqTime)
        callbackDialog.dismiss()
      }
      // The sheet is shown in childFragmentManager, so it belongs to this fragment.
      dialog.show(childFragmentManager, "sheet")
    }
    //首页替换
    try {
      val fragmentManager = fragmentManager
      if (fragmentManager != null) {
        val mFragmentTransaction = fragmentManager.beginTransaction()
        if (mFragmentTransaction != null) {
          mFragmentTransaction.replace(R.id.frameAdvert, HomeAdvertFragment())
          mFragmentTransaction.commit()
        }
      }
      mSwipeLayout?.addIgnoreTouchView(lineAdvert)
    } catch (e: Exception) {
      XLog.e("运行异常：", e)
    }
    // Pull-to-refresh is enabled only while the scroll view is at the top. scrollY 0 enables it
    // and any other value disables it, so scrolling up inside the content cannot start a refresh.
    nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
      swipe_container.isEnabled = nestedScrollView.scrollY == 0
    }
  }

  //更新抽奖入口状态
  private fun checkRewardEntry() {
    // When the entry is shown and both activity tiles are gone, the reward tile's start is
    // attached to guideline0's end through a ConstraintSet cloned from homeRoot. When the entry is
    // hidden, frSellActivity is hidden only if the other two tiles are also gone.
    advertInterface?.checkRewardEntry {
      val reward = it.respDetail
      if (reward?.show == SHOW_REWARD) {
        //核销和兑换入口都隐藏时，抽奖入口居中显示
        if (llExchangeGift.visibility == View.GONE && llBusVerification.visibility == View.GONE) {
          ConstraintSet().apply {
            clone(homeRoot)
            connect(R.id.llMyReward, ConstraintSet.START, R.id.guideline0, ConstraintSet.END)
          }.also {
            it.applyTo(homeRoot)
          }
        }
        llMyReward.visibility = View.VISIBLE
        frSellActivity.visibility = View.VISIBLE
      } else {
        llMyReward.visibility = View.GONE
        if (llExchangeGift.visibility == View.GONE && llBusVerification.visibility == View.GONE) {
          frSellActivity.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Setup happens in onViewCreated, so this hook is left empty.
   */
  override fun initData() {

  }

  override fun initLayout(): Int {
    return R.layout.fragment_nagent_chinapost
  }

  /**
   * Called by the refresh layout to set the header text. onLoose shows the release-to-refresh text
   * and onNormal restores the pull-down text.
   */
  override fun onLoose() {
    tv_update_state?.text = "松手刷新"
  }

  override fun onNormal() {
    tv_update_state?.text = "下拉刷新"
  }

  /**
   * Refetches only while KEY_IS_UPDATE_TRADE_SUMMARY is true. The flag is cleared right after the
   * request is sent, so setting it once causes one refetch.
   */
  override fun updateData() {
    super.updateData()
    //当前页面更新交易信息
    if (AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, false)) {
      presenter?.getNewEmsTradeSummary(accountReqTime)
      AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, false)
    }
  }

  /**
   * Presenter callback. It stores the response, redraws the summary items and stops the spinner if
   * a pull started the request.
   */
  override fun updateNewEmsTradeSummary(summary: AccountNewRespParam) {
    this.summary = summary
    updateSummary()
    stopRefresh()
  }
}
