/*
 * Shows one merchant's details in a tabbed pager and lets the user copy its name, add a device or
 * open the edit screen. initView reads the MrchantBean and a location code from the launching
 * Intent and picks one of two tab sets by whether the bean reports successful onboarding. It then
 * links the pager to the TabLayout and asks MrchDetailPresenter for the full MrchInfo. When that
 * answer arrives, a fee request is sent, and each fragment receives its data inside a
 * waitViewCreated block on that fragment. Page changes record modifyIndex and switch the edit and
 * add-device bars, and gotoUpdateMerchantInfo passes that index to the edit screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elvishew.xlog.XLog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MerchantTabPos
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.AddBankCardFeeActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.adapter.FragmentViewAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.DeviceFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantIdDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoIncomeMsgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoSettleMsgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoValueAddServiceFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantSettleWayFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.SubsidyLinesDetailFragment
import com.alberix.huilaidian.nagent.ui.fragment.waitViewCreated
import com.alberix.huilaidian.nagent.ui.interfaces.AppBarStateChangeListener
import com.alberix.huilaidian.nagent.ui.widget.NagentViewPager
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.addCopyMessageListener
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.onClick

/**
 * 商户明细页面
 */
class MerchantDetailActivity : BaseActivity() {
    companion object {
        /**
         * gotoUpdateMerchantInfo compares this with MrchInfo.merType and sets the IS_SCENE flag
         * only on a match.
         */
        const val merTypeScene = "1"
        const val returnALl = "true"
        const val reportTypeAll = "0"
        const val reportTypeSelf = "1"
        /**
         * Puts the bean and location under the same keys initView reads back; if the location
         * extra is missing, initView falls back to 0. Location 1 changes the header in
         * updateMerchantInfoView and is also sent with the detail and fee requests.
         */
        fun start(activity: Activity, mrchantBean: MrchantBean,mLocation:Int) {
            val intent = Intent(activity, MerchantDetailActivity::class.java)
            intent.putExtra("KEY_MERCHANT_BEAN", mrchantBean)
            intent.putExtra("KEY_LOCATION", mLocation)
            activity.startActivity(intent)
        }
    }
    /**
     * Stays null until the detail callback runs, so the copy button and the edit and bank-card
     * flows see null before the response arrives.
     */
    private var mrchInfo: MrchInfo? = null
    private var mrchBean: MrchantBean? = null
    private var mLocation:Int = 0
    /**
     * The fragments are created once in initView and kept in fields so later network callbacks
     * push data into the same instances the adapter shows. Fragments that are not in the five-tab
     * layout are still created and updated.
     */
    private var merchantDetailFragment: MerchantDetailFragment? = null
    private var merchantIdDetailFragment: MerchantIdDetailFragment? = null
    private var merchantIncomeMsgFragment: MerchantInfoIncomeMsgFragment? = null
    private var merchantSettleMsgFragment: MerchantInfoSettleMsgFragment? = null
    private var merchantSettleWayFragment: MerchantSettleWayFragment? = null
    private var merchantFeeFragment: MerchantFeeFragment? = null
    private var merchantVASFragment: MerchantInfoValueAddServiceFragment? = null
    private var deviceFragment: DeviceFragment? = null
    private var subsidyLinesDetailFragment: SubsidyLinesDetailFragment? = null
    /**
     * Its order must match listTitle, because the adapter pairs title i with fragment i and
     * onPageSelected looks fragments up by pager position.
     */
    private var fragmentList: MutableList<Fragment>? = null
    val listTitle:MutableList<String> = ArrayList()
    private var feeFresenter: MrchRegFeeInterface? = null
    private var paramInterface : ParamInterface? = null
    /**
     * Holds the last fee response; stays null until getMrchRegFee's callback runs, and is handed
     * to the edit screen as is.
     */
    private var mrchRegFeeRspBody : MrchFeeRspBody? = null
    lateinit var presenter: MrchDetailPresenter
    /**
     * The MerchantTabPos index of the selected page, or -1 for pages without one. Stays 0 until
     * onPageSelected first fires, because selecting a page only triggers the listener on a change.
     */
    private var modifyIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_detail

    }

    override fun getTitleId(): Int {
        return R.string.comm_mrch_info_detail
    }

    override fun initView() {
        // The presenters are built before the detail request, because the fee and edit flows call
        // them from callbacks.
        feeFresenter = MrchRegFeePresenter(this)
        paramInterface = ParamPresenter(this)
        mrchBean = intent.getParcelableExtra<MrchantBean>("KEY_MERCHANT_BEAN")
        mLocation = intent.getIntExtra("KEY_LOCATION", 0)
        fragmentList = ArrayList<Fragment>()
        merchantDetailFragment = MerchantDetailFragment()
        merchantIdDetailFragment = MerchantIdDetailFragment()
        merchantIncomeMsgFragment = MerchantInfoIncomeMsgFragment()
        merchantSettleMsgFragment = MerchantInfoSettleMsgFragment()
        merchantSettleWayFragment = MerchantSettleWayFragment()
        merchantVASFragment = MerchantInfoValueAddServiceFragment()
        merchantFeeFragment = MerchantFeeFragment()
        deviceFragment = DeviceFragment()
        subsidyLinesDetailFragment =  SubsidyLinesDetailFragment()
        //是否入网成功
        if (mrchBean!=null && mrchBean?.isInComeSuccessful() == true){
            val list = listOf<String>(
                "报备信息",
                "主体信息",
                "法人信息",
                "结算信息",
                "结算方式",
                "费率信息",
                "设备信息",
                "补贴额度",
                "增值服务" //增加增值服务标签
            )
            listTitle.addAll(list)
            fragmentList?.apply {
                // The insertion order sets the pager positions: here the report tab is 0, main is
                // 1, legal person is 2, device is 6 and value-added service is 8.
                this.add(merchantIncomeMsgFragment ?: MerchantInfoIncomeMsgFragment())
                this.add(merchantDetailFragment ?: MerchantDetailFragment())
                this.add(merchantIdDetailFragment ?: MerchantIdDetailFragment())
                this.add(merchantSettleMsgFragment ?: MerchantInfoSettleMsgFragment())
                this.add(merchantSettleWayFragment ?: MerchantSettleWayFragment())
                this.add(merchantFeeFragment ?: MerchantFeeFragment())
                this.add(deviceFragment ?: DeviceFragment())
                this.add(subsidyLinesDetailFragment ?: SubsidyLinesDetailFragment())
                this.add(merchantVASFragment ?: MerchantInfoValueAddServiceFragment())
            }
        }else{
           // The edit bar is shown up front because no page-selected event fires for the first
           // page, which is the main tab in this layout.
           if(mrchBean?.canModify() == true && mrchBean?.canModify1() == true){
                findViewById<LinearLayout>(R.id.mainLineBtnUpdate)?.visibility = View.VISIBLE
            }
            val list = listOf<String>(
                "主体信息",
                "法人信息",
                "结算信息",
                "结算方式",
                "费率信息")
            listTitle.addAll(list)
            fragmentList?.apply {
                this.add(merchantDetailFragment ?: MerchantDetailFragment())
                this.add(merchantIdDetailFragment ?: MerchantIdDetailFragment())
                this.add(merchantSettleMsgFragment ?: MerchantInfoSettleMsgFragment())
                this.add(merchantSettleWayFragment ?: MerchantSettleWayFragment())
                this.add(merchantFeeFragment ?: MerchantFeeFragment())
            }
        }
        // Passes an empty list if fragmentList were null, so the adapter always gets a non-null
        // list.
        val adapter = FragmentViewAdapter(
            supportFragmentManager,
            fragmentList ?: ArrayList(),
            listTitle
        )
        findViewById<NagentViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NagentViewPager>(R.id.viewPager)?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                // Per-page flags: tabIndex is forwarded to the edit screen, modifyEnable allows
                // the edit bar and addDeviceEnable shows the add-device bar.
                data class TabInfo(val tabIndex: Int, val modifyEnable: Boolean = false, val addDeviceEnable : Boolean = false)
                val fragment = fragmentList?.get(position)
                // Matches on the class simple name, which works because each fragment class
                // appears once in the list. Example: selecting position 6 in the nine-tab layout
                // yields the device fragment, so TabInfo(-1, false, true) shows the add-device bar
                // and hides the edit bar. The report, subsidy and value-added tabs fall to else,
                // where editing is allowed only when the bean is not onboarded.
                val tabInfo:TabInfo = when(fragment?.javaClass?.simpleName) {
                    MerchantDetailFragment::class.simpleName -> TabInfo(MerchantTabPos.TAB_MAIN.tabIndex, true)
                    MerchantIdDetailFragment::class.simpleName -> TabInfo(MerchantTabPos.TAB_MRCH_ID.tabIndex, true)
                    MerchantInfoSettleMsgFragment::class.simpleName -> TabInfo(MerchantTabPos.TAB_SETTLE.tabIndex, true)
                    MerchantSettleWayFragment::class.simpleName -> TabInfo(MerchantTabPos.TAB_SETTLE_WAY.tabIndex, true)
                    MerchantFeeFragment::class.simpleName -> TabInfo(MerchantTabPos.TAB_FEE.tabIndex, true)
                    DeviceFragment::class.simpleName -> TabInfo(-1, false, true)
                    else -> TabInfo(-1, mrchBean?.isInComeSuccessful() != true)
                }
                val (_modifyIndex, modifyEnable, addDeviceEnable) = tabInfo
                // Saved for gotoUpdateMerchantInfo, so the edit screen opens on the part matching
                // the page the user was viewing.
                modifyIndex = _modifyIndex
                findViewById<LinearLayout>(R.id.lineAddDevice)?.visibility = if(addDeviceEnable) View.VISIBLE else View.GONE
                // The edit bar needs the page flag and both bean permission checks; failing any
                // one of them hides it.
                findViewById<LinearLayout>(R.id.mainLineBtnUpdate).visibility =
                    if (modifyEnable && mrchBean?.canModify() == true && mrchBean?.canModify1() == true)  View.VISIBLE else View.GONE
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        //设置Tablayout随着ViewPager滑动
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NagentViewPager>(R.id.viewPager))
        if (mrchBean?.homeScanToDevice == "true" && mrchBean?.isInComeSuccessful() == true) {
            // Opens the device tab, which only the onboarded layout has (hence the isInComeSuccessful check).
            findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(listTitle.indexOf("设备信息")))
        }
        // 接口请求
        presenter = MrchDetailPresenter(this)
        // An empty merchant number is sent when the bean is missing. In the callback, mrchInfo is
        // stored first so the copy and edit actions can read it, and channelProtocol is copied
        // onto the bean, which is later passed to the edit screen.
        presenter.getMerchantDetail(mrchBean?.mrchNo ?: "",mrchBean?.logNo,mLocation,"1"){mrchInfo ->
            this.mrchInfo = mrchInfo
            mrchBean?.channelProtocol = mrchInfo.channelProtocol
            // mrchInfo is handed on so the settlement-message tab can be filled with it once the
            // fee response arrives.
            getMrchRegFee(mrchInfo)
            updateTabTitles(mrchInfo)
            updateFragmentData(mrchInfo)
            updateMerchantInfoView(mrchInfo)
            XLog.d("%%%%"+mrchInfo?.displayType)
        }
        //复制商户名称和商户号
        findViewById<ImageView>(R.id.imCopyMerchantName).onClick {
            // Before the detail response arrives, Kotlin string templates render the null fields
            // as the text null.
            addCopyMessageListener("商户名称:${mrchInfo?.mrchName}" + "\n展业商户号:${mrchInfo?.mrchNo}")
        }
        // 添加设备
        findViewById<UIKitCommonButton>(R.id.btnAddDevice)?.let { button ->
            button.onClick {
                // Delegates scanning to the device fragment; does nothing if that field is null.
                deviceFragment?.gotoDeviceScan()
            }
        }
        // The toolbar title switches to the merchant's name only when fully collapsed and back to
        // the generic title only when fully expanded; intermediate states leave it unchanged.
        findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(object: AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                TLog.d(TAG, "STATE", state?.name ?: "")
                if(state == State.EXPANDED) {
                    //展开状态
                    setBarTitle(R.string.comm_mrch_info_detail)
            } else if(state == State.COLLAPSED){
                    //折叠状态
                    setBarTitle(mrchBean?.mrchName ?: "")
                }
            }
        })
        findViewById<UIKitCommonButton>(R.id.btn_update_merchant_info2).onClick {
            gotoUpdateMerchantInfo()
        }
    }

    /**
     * 获取商户注册费率信息
     */
    private fun getMrchRegFee(mrchInfo: MrchInfo) {
        // The same mrchNo, logNo and location used for the detail request are sent here. The
        // response is stored before any fragment block runs, so the settlement-way block reads the
        // stored body, or an empty MrchFeeRspBody if none was stored.
        feeFresenter?.getMrchRegFee(mrchBean?.mrchNo, mrchBean?.logNo,mLocation) { it ->
            mrchRegFeeRspBody = it
            merchantIncomeMsgFragment?.waitViewCreated {
                updateUnionBankView(it)
            }
            merchantSettleMsgFragment?.waitViewCreated {
                updateViewData(mrchInfo)
            }
            merchantSettleWayFragment?.waitViewCreated {
                setData(mrchRegFeeRspBody ?: MrchFeeRspBody())
            }
            updateFeeVew(it)
        }
    }

    /**
     * 更新费率信息的view
     * @param body
     */
    fun updateFeeVew(body: MrchFeeRspBody?) {
        // Public so other code can refresh the fee tab with a new body; a null body is passed
        // through unchanged.
        merchantFeeFragment?.waitViewCreated{
            updateFee(body)
        }
    }

    /**
     * 根据商户类型修改tab标题
     * @param mrchInfo
     */
    private fun updateTabTitles(mrchInfo: MrchInfo?) {
        // The small-merchant type relabels the legal-person tab. That tab is at index 2 in the
        // nine-tab list and index 1 in the five-tab list, matching the orders set in initView.
        val subjectMsgText = if (MrchType.TYPE_SMALL == mrchInfo?.mrchType) "经营者信息" else  "法人信息"
        if (mrchInfo?.isInComeSuccessful() == true) {
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.text = subjectMsgText
        } else {
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.text = subjectMsgText
        }
    }

    /**
     * Converts the loaded MrchInfo into a change request marked as an update and opens the
     * bank-card fee screen with it.
     */
    fun gotoAddBankCardActivity() {
        var mrchChangeInfo = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
        mrchChangeInfo.isUpdate = true
        AddBankCardFeeActivity.start(this,mrchChangeInfo)
    }

    private fun updateFragmentData(mrchInfo: MrchInfo) {
        // Each block updates one fragment with the same MrchInfo. The fee, settlement and
        // settlement-way tabs are filled from getMrchRegFee instead, because they also need the
        // fee response.
        merchantIncomeMsgFragment?.waitViewCreated {
            updateViewData(mrchInfo)
        }
        merchantDetailFragment?.waitViewCreated {
            update(mrchInfo)
        }
        merchantIdDetailFragment?.waitViewCreated {
            update(mrchInfo)
        }
        merchantVASFragment?.waitViewCreated{
            updateViewData(mrchInfo)
        }
        subsidyLinesDetailFragment?.waitViewCreated {
            updateViewData(mrchInfo)
        }
    }

    /**
     * 修改商户基本信息
     */
    fun gotoUpdateMerchantInfo() {
        // Loads the income parameters for the merchant's organisation first, and builds and
        // launches the edit request only inside that callback.
        paramInterface?.getIncomeParamInfo(mrchInfo?.orgNo){
            var mrchChangeInfo = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
            if(mrchInfo?.merType == merTypeScene){
                // The flag is only set here, never cleared, so a scene merchant leaves it true for
                // later readers of AppConfig.
                AppConfig.setBooleanValue("IS_SCENE",true)
            }
            mrchChangeInfo.isUpdate = true
            mrchChangeInfo.mrchLocation = mLocation
            var incomeSuccess = mrchBean?.isInComeSuccessful() == true
            // Passes the bean, the stored fee response (possibly null) and modifyIndex so the edit
            // screen can start on the current tab.
            ModifyMerchantInfoActivity.start(this,mrchChangeInfo,mrchBean,mrchRegFeeRspBody,modifyIndex)
        }
    }

    /**
     * 更新商户的基本信息显示
     * @param mrchInfo
     */
    private fun updateMerchantInfoView(mrchInfo: MrchInfo) {
        // Fills the collapsing header: the store-type icon, name, type icon, merchant number,
        // organisation and a time line.
        if (mrchInfo.isMainStore()){//是否总店
            findViewById<ImageView>(R.id.imgStoreType).setImageResource(R.mipmap.ic_store_type_main)
        }else{
            findViewById<ImageView>(R.id.imgStoreType).setImageResource(R.mipmap.ic_store_type_branch)
        }
        findViewById<TextView>(R.id.tvDetMerchantName)?.text = mrchInfo.storeName ?: ""
        //商户类型
        val resId = when {
            mrchInfo.mrchType == MrchType.TYPE_SMALL -> R.drawable.ic_mrch_type_small
            mrchInfo.mrchType == MrchType.TYPE_PERSON -> R.drawable.ic_mrch_type_person
            mrchInfo.mrchType == MrchType.TYPE_COMPANY -> R.drawable.ic_mrch_type_company
            mrchInfo.mrchType == MrchType.TYPE_GOVERMENT -> R.drawable.ic_mrch_type_government
            mrchInfo.mrchType == MrchType.TYPE_OTHER -> R.drawable.ic_mrch_type_other
            else -> R.drawable.ic_mrch_type_other
        }
        findViewById<ImageView>(R.id.imgMrchType).setImageResource(resId)
        findViewById<TextView>(R.id.tvDetMerchantNo).text =
            getString(R.string.merchant_no, mrchInfo.mrchNo)
        findViewById<TextView>(R.id.tvDetOrgName).text =
            getString(R.string.org_name, mrchInfo.orgName ?: "")
        // Prefers the first review time. Otherwise it shows the registration time converted from
        // yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss, and falls back to updateTime unchanged when there
        // is no registration time.
        if (!mrchBean?.firstReportTime.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvDetFirCheckTime).text = "首次审核：${mrchBean?.firstReportTime}"
        }else{
            val timePrex ="提交时间："
            val curTime = if (!mrchBean?.mrchRegTime.isNullOrEmpty()) DateUtil.changeTimeFormat("yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss",mrchBean?.mrchRegTime) else mrchBean?.updateTime
            findViewById<TextView>(R.id.tvDetFirCheckTime).text = timePrex + curTime
        }
        // For location 1 the status icon is always hidden and only a rejection reason can appear;
        // the return skips the status switch below.
        if (mLocation == 1){
            findViewById<ImageView>(R.id.imgMrchStatus).visibility = View.GONE
            findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.GONE
            val status = mrchInfo?.mrchStatus
            if (status != null && Integer.parseInt(status) == MrchStatus.STATU_CHECK_FAIL.code){
                findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvIncomeRejectReason).text = "拒绝原因：${mrchInfo.mrchMsg ?: ""}"
            }
            return
        }
        //商户状态
        val status = if (mrchInfo?.mrchStatus != null) Integer.parseInt(mrchInfo.mrchStatus) else null
        when(status){
            MrchStatus.STATU_CHECK_SUCC.code -> {
                findViewById<ImageView>(R.id.imgMrchStatus)?.setImageResource(R.drawable.ic_mrch_status_success)
                findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.GONE
            }
            MrchStatus.STATU_CHECK_FAIL.code -> {
                findViewById<ImageView>(R.id.imgMrchStatus)?.setImageResource(R.drawable.ic_mrch_status_reject)
                findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvIncomeRejectReason).text = "拒绝原因：${mrchInfo.mrchMsg ?: ""}"
            }
            // Entry and update-under-review statuses hide the status icon entirely instead of
            // showing one.
            MrchStatus.STATU_ENTRY.code,
            MrchStatus.STATU_UPDATE_CHECKING_ENTER.code,
            -> {
                findViewById<ImageView>(R.id.imgMrchStatus).visibility = View.GONE
                findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.GONE
            }
            else -> {
                findViewById<ImageView>(R.id.imgMrchStatus).setImageResource(R.drawable.ic_mrch_status_audit)
                findViewById<TextView>(R.id.tvIncomeRejectReason)?.visibility = View.GONE
            }
        }
    }

}
