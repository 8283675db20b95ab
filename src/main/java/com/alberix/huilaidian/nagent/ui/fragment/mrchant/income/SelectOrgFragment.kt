/*
 * Collects the organisation part of a merchant registration: the landing organisation, store type,
 * main shop, customer manager, scene app and entrance channel. Each choice is written into the
 * MrchRegReqBean passed to the constructor. initData builds the helper objects, wires the click
 * handlers and calls getOrg, which fills in the organisation itself when the user has only one
 * possible choice. Choices made in other activities come back through onActivityResult, which is
 * dispatched on request and result codes and on the `type` field. Once an organisation is known,
 * income parameters are loaded and the listener set by addSelectOrgListener is run, while
 * getChainValues and getEntranceValues let the host check whether the form is complete.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.trans.AgentChannelRspParam
import com.alberix.huilaidian.nagent.trans.ShopListRepParam
import com.alberix.huilaidian.nagent.trans.impl.ShopListImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.interfaces.ShopListInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.SceneEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.SelectShopActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.BaseInputMrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.CustomerManagerInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.CustomerManagerPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgPresenter
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgType
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.activities.SelectCustomerManagerActivity
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.fragment_select_org.view.*

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

/**
 * Every write to merchReqBean uses a safe call, so when it is null the user's choices only change
 * the views and are not stored anywhere.
 */
class SelectOrgFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {

    var mPresenter: BaseInputMrchInfoPresenter? = null
    var paramInterface: ParamInterface? = null
    /**
     * Used both to load the organisation list (getOrg, feedBackOrgInfo) and to load agent channels
     * for the entrance item.
     */
    private var pressenter: SelectOrgInterface? = null
    var shopListInterface: ShopListInterface? = null
    var customerManagerPresenter: CustomerManagerInterface? = null
    /**
     * Set to TYPE_ORG or TYPE_CUSTOMER_MANAGER just before a selection screen opens;
     * onActivityResult checks it so that a returned value is applied only to the item that was
     * last opened.
     */
    var type: String? = null
    /**
     * Cleared when a result for request 13101 arrives; after that, the shop line and its delete
     * icon only show a toast.
     */
    var ableUpdateShop = true
    /**
     * Filled by getAgentChannel; the entrance sheet and channelCode lookup both index into it with
     * the same position.
     */
    private var entranceList: List<AgentChannelRspParam>? = null


    /**
     * Pre-fills the form from an existing OpenCardDetail and needs the view to exist. The store
     * type is forced to branch, the shop is shown, and platformCode starts as "02" until the
     * getOrg callback replaces it. Income params are then loaded through a new ParamPresenter, and
     * the listener runs on success.
     */
    fun feedBackOrgInfo(openCardDetail: OpenCardDetail) {
        val presenter = ParamPresenter(this)
        view!!.itemOrgName.text = openCardDetail.orgName
        // Index 2 is "连锁分店" in storeTypeList, so incomStoreType becomes "2" and the shop line
        // becomes visible.
        sheet1SelectedPosition = 2
        isShowMainShop(sheet1SelectedPosition)
        merchReqBean?.incomStoreType = "$sheet1SelectedPosition"
        merchReqBean?.mainInternalShopCode = openCardDetail.internalShopCode
        merchReqBean?.platformCode = "02"
        pressenter?.getOrg(openCardDetail.orgCode, getOrgListsSuccess = {
            merchReqBean?.platformCode = it.platformCode
            presenter.getIncomeParamInfo(openCardDetail.orgCode, onSuccess = {
                mSelectListener.invoke()
            })
        })
        merchReqBean?.orgNo = openCardDetail.orgCode
        view!!.tvShopName.text = openCardDetail.storeName
        view!!.imgDeleteShopName.visibility = View.VISIBLE
    }

    /**
     * Index into storeTypeList, stored in the request as its string form (e.g. 1 -> "1").
     */
    private var sheet1SelectedPosition = 0

    /**
     * -1 means no entrance picked yet; entranceValues depends on this sentinel.
     */
    private var sheet1EntrancePosition = -1

    private var storeTypeList = listOf(
            "单店",
            "连锁总店",
            "连锁分店")

    override fun initLayout(): Int {
        return R.layout.fragment_select_org
    }

    override fun initData() {

        mPresenter = BaseInputMrchInfoPresenter(this)
        paramInterface = ParamPresenter(this)
        pressenter = SelectOrgPresenter(this)
        //商户所属网点
        shopListInterface = ShopListImpl(this)
        customerManagerPresenter = CustomerManagerPresenter(this)

        AppConfig.setBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, true)
        Constants.KEY_IS_OPEN_ALL_BANK = true
        // Does nothing once getOrg has fixed the organisation and cleared canSelectOrg.
        view!!.itemOrgName.onClick {
            if (canSelectOrg) {
                type = Constants.SelectType.TYPE_ORG
                val user = AppConfig.user
                SelectOrgItemActivity.start(requireActivity(), user?.invitationCode, SelectOrgType.TYPE_INCOME.code, user?.agentMode)
            }
        }
        // In scene mode the scene-app item replaces the customer-manager item.
        if (merchReqBean?.isScene == true) {
            view!!.findViewById<UIKitFormItemText>(R.id.itemSceneApp).visibility = View.VISIBLE
            view!!.findViewById<UIKitFormItemText>(R.id.itemCustomerManager).visibility = View.GONE
        }
        view!!.itemSceneApp.onClick {
            val currentOrgNum = merchReqBean?.orgNo ?: ""
            // The elvis turns a null orgNo into "", so this check catches both a missing and an
            // empty organisation.
            if (currentOrgNum.isNullOrEmpty()) {
                toast("请先选择落地机构")
            } else {
                val intent = Intent(requireActivity(), SceneEnterActivity::class.java)
                intent.putExtra("SCENE_ORG_CODE", currentOrgNum)
                // The chosen app comes back through the resultCode 1108 branch of
                // onActivityResult, which does not check this request code.
                startActivityForResult(intent, 1)
            }
        }

        view!!.itemCustomerManager.onClick {
            val currentOrgNum: String = merchReqBean?.orgNo ?: ""
            if (currentOrgNum.isNullOrEmpty()) {
                ToastUtils.toast("\u5148\u9009\u62e9\u7f51\u70b9")
            } else if (canSelectCustomerManager) {
                queryCustomerManager(currentOrgNum) {
                    type = Constants.SelectType.TYPE_CUSTOMER_MANAGER
                    // type is set only after the manager list has loaded, so a failed query leaves
                    // the previous type in place.
                    SelectCustomerManagerActivity().start(requireActivity(), it?.toMutableList())
                }
            }
        }

        getOrg()

        view!!.itemStoreType.onClick {
            val sheet =
                    ArrayListSheetDialogFragment<String>().apply {
                        addNegativeButton()
                        setData(storeTypeList)
                        setItemSelectedPosition(sheet1SelectedPosition)
                        setItemClickListener { dialog, position ->
                            isShowMainShop(position)
                            sheet1SelectedPosition = position
                            merchReqBean?.incomStoreType = "$position"
                            dialog.dismiss()
                        }
                    }
            sheet.show(childFragmentManager, "sheet")
        }
        view!!.findViewById<UIKitFormItemText>(R.id.itemEntrance)
                .onClick {
                    val entranceText = view!!.findViewById<UIKitFormItemText>(R.id.itemEntrance)
                    val sheet =
                            ArrayListSheetDialogFragment<String>().apply {
                                addNegativeButton()
                                // Null names become "" so that sheet positions still line up
                                // one-to-one with entranceList.
                                setData(entranceList?.map { it.channelCodeName ?: "" })
                                setItemSelectedPosition(sheet1EntrancePosition)
                                setItemClickListener { dialog, position ->
                                    sheet1EntrancePosition = position
                                    entranceText.text = data?.get(position)
                                    // The channel is taken from the same index, and income params
                                    // are reloaded for the current org with that channel.
                                    merchReqBean?.channelCode = entranceList?.get(position)?.channelCode
                                    getIncomeParams(merchReqBean?.orgNo, merchReqBean?.channelCode)

                                    dialog.dismiss()
                                }
                            }
                    sheet.show(childFragmentManager, "sheet")
                }

        // The chosen shop is applied by the requestCode 11101 / resultCode 11102 branch of
        // onActivityResult.
        view!!.lineShopName.onClick {
            if (ableUpdateShop) {
                val orgNum: String = merchReqBean.let { it?.orgNo ?: "" }
                if (orgNum.isNullOrEmpty()) {
                    toast("请先选择落地机构")
                } else {
                    SelectShopActivity.start(requireActivity(), orgNum)
                }
            } else {
                toast("资料入库后不能修改该项")
            }
        }


        view!!.imgDeleteShopName.onClick {
            if (ableUpdateShop) {
                merchReqBean?.mainInternalShopCode = null
                // Resets sameResource to the MAIN_STORE value, the reverse of updateShopMsg, which
                // sets BRANCH_STORE_SELF_SETTLE.
                merchReqBean?.sameResource = MainStoreTypeEnum.MAIN_STORE.sameResource
                view!!.tvShopName.text = ""
                view!!.imgDeleteShopName.visibility = View.GONE
            } else {
                toast("资料入库后不能修改该项")
            }
        }
    }

    private var canSelectOrg = true


    /**
     * Fills in the organisation on its own in two cases: ORG mode when the result has no next
     * level, or AGENT mode with exactly one orgInfo that has no next level. In both cases the org
     * item loses its arrow, canSelectOrg becomes false and income params are loaded; otherwise the
     * user picks manually.
     */
    private fun getOrg() {
        val currentUser = AppConfig.user
        pressenter?.getOrg(currentUser?.invitationCode, currentUser?.agentMode, getOrgListsSuccess = {
            if (currentUser?.agentMode == AgentMode.ORG.agentModeCode && !it.isNext) {
                view!!.itemOrgName.setRightIcon(null)
                view!!.itemOrgName.text = it.currOrgName
                merchReqBean?.orgNo = it.currOrgNo
                merchReqBean?.platformCode = it.platformCode
                canSelectOrg = false
                // A role "2" user is also fixed as the customer manager, with the stored phone
                // number as the value sent.
                if (currentUser?.roleType == "2") {
                    canSelectCustomerManager = false
                    view!!.itemCustomerManager.setRightIcon(null)
                    view!!.itemCustomerManager.text = currentUser?.userName
                    merchReqBean?.customerManager = AppConfig.phoneNo
                }

                getIncomeParams(it.currOrgNo)


            } else if (currentUser?.agentMode == AgentMode.AGENT.agentModeCode && it.orgInfos?.size == 1) {
                val orgInfo = it.orgInfos?.get(0)
                if (orgInfo != null && !orgInfo.isNext) {
                    canSelectOrg = false
                    view!!.itemOrgName.setRightIcon(null)
                    view!!.itemOrgName.text = orgInfo.orgName
                    merchReqBean?.orgNo = orgInfo.orgNo
                    merchReqBean?.platformCode = orgInfo.platformCode

                    getIncomeParams(orgInfo.orgNo)


                }
            }
        })
        // The list is stored even when empty, but the entrance item is shown only when it has
        // items; an empty list makes entranceValues return false.
        if (isStandardPlatFormCode("02")) {
            pressenter?.getAgentChannel(getListsSuccess = {
                if (it.size > 0) {
                    view!!.itemEntrance.visibility = View.VISIBLE
                }
                entranceList = it
            })
        }
    }

    /**
     * Requests page 1 of stores under orgNo with fixed filter flags and no next-level
     * organisations.
     */
    private fun getShopLis(orgNo: String?) {
        val param = ShopListRepParam().apply {
            currentPage = 1
            mainStore = "1"
            storeType = "1"
            this.orgCode = orgNo
            hasNextOrg = "0"
        }
        shopListInterface?.getStoreList(param, onSuccess = {

        })
    }

    /**
     * channelCode is optional; the listener runs only when the param request succeeds.
     */
    private fun getIncomeParams(mOrgNo: String?, channelCode: String? = null) {

        paramInterface?.getIncomeParamInfo(mOrgNo, onSuccess = {
            mSelectListener()
        }, channelCode = channelCode)
    }


    /**
     * Starts as a no-op, so invocations before a listener is registered do nothing.
     */
    private var mSelectListener: () -> Unit = {}

    // 暴露方法，允许在外部设置接口
    fun addSelectOrgListener(listener: () -> Unit) {
        mSelectListener = listener
    }

    /**
     * Positions 0 and 1 hide the shop line, 2 shows it, and any other value leaves the views
     * unchanged.
     */
    private fun isShowMainShop(position: Int) {
        when (position) {
            0, 1 -> {
                view!!.itemStoreType.text = storeTypeList[position]
                view!!.lineShopName.visibility = View.GONE
            }
            2 -> {
                view!!.lineShopName.visibility = View.VISIBLE

                view!!.itemStoreType.text = storeTypeList[position]

            }
        }
    }

    private fun updateShopMsg(shopCode: String?, shopName: String?) {

        view!!.tvShopName.text = shopName ?: ""
        merchReqBean?.mainInternalShopCode = shopCode
        // Marks the merchant as a self-settling branch of the chosen shop; the delete icon undoes
        // this.
        merchReqBean?.sameResource = MainStoreTypeEnum.BRANCH_STORE_SELF_SETTLE.sameResource
        view!!.imgDeleteShopName.visibility = View.VISIBLE
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode 1105 is tested first with any request code; the name must be present and the
        // last opened item must be the customer manager.
        if (resultCode == 1105) {
            val name = data?.getStringExtra("selectName")
            val newCode = data?.getStringExtra("selectCode")
            if (name != null && type == Constants.SelectType.TYPE_CUSTOMER_MANAGER) {
                view!!.itemCustomerManager.text = name
                merchReqBean?.customerManager = newCode
            }
        } else if (requestCode == 1001 && resultCode == 1104) {
            if (type == Constants.SelectType.TYPE_ORG) {
                val data = data?.getStringExtra("OrgInfo")
                if (data != null) {
                    val orgInfo = Gson().fromJson(data, OrgInfo::class.java)
                    merchReqBean?.orgNo = orgInfo.orgNo
                    merchReqBean?.platformCode = orgInfo.platformCode
                    view!!.itemOrgName.text = orgInfo.orgName
                    view!!.itemCustomerManager.text = ""
                    merchReqBean?.customerManager = null
                    mSelectListener.invoke()
                }
            }
        } else if (requestCode == 11101 && resultCode == 11102) {
            // Request 11101 is matched before 13101, which marks the data as stored and locks the
            // shop fields.
            updateShopMsg(data?.getStringExtra("KEY_SELECT_SHOP_CODE"),
                    data?.getStringExtra("KEY_SELECT_SHOP_NAME") ?: null)
        } else if (requestCode == 13101) {
            //资料入库了
            ableUpdateShop = false
        } else if (resultCode == 1108) {
            // Reached for resultCode 1108 from any request not matched above.
            view!!.itemSceneApp.text = data?.getStringExtra("KEY_SCENE_APP_NAME")
            merchReqBean?.appConfigId = data?.getStringExtra("KEY_SCENE_APP_CODE") ?: null
        }
    }

    /**
     * True only when no entrance is picked (-1) and entranceList has at least one item. For
     * example, position -1 with 2 channels gives true, position 0 gives false, and -1 with a null
     * or empty list gives false.
     */
    val entranceValues: Boolean
        /**
         * Renames the JVM getter so it does not clash with the explicit getEntranceValues() below.
         */
        @JvmName("entranceValuesGet") get() {
            var isFinish = false
            if (sheet1EntrancePosition == -1) {
                if (!entranceList.isNullOrEmpty()) {
                    isFinish = true
                }
            }
            return isFinish
        }

    fun getEntranceValues(): Boolean = entranceValues

    private var canSelectCustomerManager = true
    /**
     * Errors are shown as a "code:msg" toast and the callback is not run; on success the list is
     * passed through unchanged.
     */
    private fun queryCustomerManager(orgNum: String, onSuccess: (result: List<OrgInfo>?) -> Unit) {
        customerManagerPresenter?.getCustomerManagers(orgNum, onError = { code, msg ->
            toast("$code:$msg")
        }, onSuccess = {
            onSuccess.invoke(it)
        })
    }

    /**
     * False only when the store type is branch (2) and no shop name is shown; positions 0 and 1
     * always give true.
     */
    fun getChainValues(): Boolean {
        var isFinish = true
        when (sheet1SelectedPosition) {
            2 -> {
                val shopName = view!!.tvShopName.text
                if (shopName.isNullOrEmpty()) {
                    isFinish = false
                }
            }
        }
        return isFinish
    }
}
