/*
 * Fetches dictionary entries from the server and stores them in AppConfig. Each REGULAR entry is
 * saved under its Constants key. Each CODE_TABLE entry is saved as a "_NEW" version string.
 * updateRegular then calls updateDicVersion, which compares each "_NEW" version with its "_OLD"
 * counterpart for the bank, industry (Mcc) and area tables. For each outdated table it downloads
 * the rows through bankPresenter, getIndustryInfo or areaPresenter. It then rewrites the local DAO
 * table on a background thread and finally records the new version as "_OLD". AppConfig keys are
 * the only state these steps share, and the companion service is shared by every instance.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import android.util.Log
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.DicCode
import com.alberix.huilaidian.nagent.common.DicType
import com.alberix.huilaidian.nagent.bean.Area
import com.alberix.huilaidian.nagent.bean.BankNameEntry
import com.alberix.huilaidian.nagent.bean.Mcc
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.IndustryInfo
import com.alberix.huilaidian.nagent.trans.IndustryReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.DicInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.DicInfo
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.VersionUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import java.util.ArrayList

class DicInfoPresenter(mView: DicInfoView) : DicInterFace{
    var mView:DicInfoView
    val bankPresenter: BankInterface
    val areaPresenter:AreaInterface
    companion object{
        private val TAG = DicInfoPresenter::class.java.simpleName
        /**
         * Held in the companion object, so every DicInfoPresenter uses this one IPublicService; it
         * is a var, so it can be reassigned for all instances at once.
         */
        var service: IPublicService = IPublicService.newService()
    }
    init {
        this.mView = mView
        // Both helper presenters receive the same view, so their progress and failure calls reach
        // the screen this presenter drives.
        bankPresenter = BankPresenter(mView)
        areaPresenter = AreaPresenter(mView)

    }
    /**
     * The progress dialog is always shown, but on success it is hidden here only when isHideDialog
     * is true; otherwise the caller must hide it.
     */
    override fun getDicInfo(mDicCode: String?, mDicType: String?, isHideDialog: Boolean) {
        mView.showProgress("参数更新中...")
        var ta = getTAInstance()
        // Analytics events are sent only when a TA instance is available; the request itself goes
        // ahead either way.
        if (ta!=null){
            trackEvent(ta,"getDicInfo"){
                put("dic_code",mDicCode)
                put("dic_type",mDicType)
            }
        }
        service.getDicInfo(DicInfoReq().apply {
            reqBody = DicInfoReqParam().apply {
                dicType = mDicType
                dicCode = mDicCode
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(mView,onNext = {
            if (isHideDialog)
                mView.hideProgress()
            if (it.respDetail?.dicInfos!=null){

                // Settings are written and the table updates are started before the view is told
                // of success. The table downloads and inserts are asynchronous, so they may finish
                // after updateRegularSuccess. When dicInfos is null nothing is stored, but the
                // view is still notified, with an empty DicInfoRspParam if respDetail is null.
                updateRegular(it.respDetail!!.dicInfos!!)
                var ta = getTAInstance()
                if (ta!=null){
                    trackEvent(ta,"getDicInfoSuccess"){
                        put("resp_detail",
                                Gson().toJson(it.respDetail)
                        )
                    }
                }
            }
            mView.updateRegularSuccess(it.respDetail?:DicInfoRspParam())
        }).autoClose(this)
    }

    /**
     * onSuccess runs only when the response reports success, and it may receive null if respDetail
     * or its list is missing. A server failure goes to mView.onFail with the server's code, and a
     * transport error hides progress and reports "-107".
     */
    fun getIndustryInfo(onSuccess:(List<IndustryInfo>?)->Unit){
        service.getIndustryInfo(IndustryReq()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView,onError = {
                    mView.hideProgress()
                    TLog.d(TAG,"ocrInfoQuery","-107:通讯过程中异常")
                    mView.onFail("-107","通讯过程中异常")
                },onNext = {
                    if (it.isSuccess){
                        onSuccess(it.respDetail?.industryInfos)
                    }else{
                        mView.onFail(it.respCode,it.respMsg)
                    }
                }).autoClose(this)
    }



    /**
     * An entry is skipped when its value is null or empty, when its dicStatus is not "1", or when
     * its code is not recognised. A later entry with the same code overwrites an earlier one.
     * updateDicVersion runs even when the list is empty.
     */
    private fun updateRegular(dicInfos: ArrayList<DicInfo>) {
        for (info in dicInfos) {
            when(info.dicType){
                DicType.REGULAR.code -> {
                    if (!info.dicCodeValue.isNullOrEmpty() && info.dicStatus == "1") {
                        when (info.dicCode) {
                            DicCode.PHONE.code -> AppConfig.setStringValue(
                                    Constants.KEY_REGULAR_PHONE,
                                    info.dicCodeValue
                            )
                            DicCode.BANK_CARD_NO.code -> AppConfig.setStringValue(
                                    Constants.KEY_REGULAR_BANK_CARD_NO,
                                    info.dicCodeValue
                            )
                            DicCode.LICENSE.code -> AppConfig.setStringValue(
                                    Constants.KEY_REGULAR_LICENSE,
                                    info.dicCodeValue
                            )
                            DicCode.ID.code -> AppConfig.setStringValue(
                                    Constants.KEY_REGULAR_ID,
                                    info.dicCodeValue
                            )
                        }
                    }
                }
                DicType.CODE_TABLE.code ->{
                    if (!info.dicCodeValue.isNullOrEmpty() && info.dicStatus == "1") {
                        // These codes set the "_NEW" versions that updateDicVersion reads: "01"
                        // for area, "02" for industry and "03" for bank.
                        when (info.dicCode) {
                            "01" -> AppConfig.setStringValue(
                                    "KEY_VERSION_AREA_NEW",
                                    info.dicCodeValue
                            )
                            "02" -> AppConfig.setStringValue(
                                    "KEY_VERSION_INDUSTRY_INFO_NEW",
                                    info.dicCodeValue
                            )
                            "03" -> AppConfig.setStringValue(
                                    "KEY_VERSION_BANK_NEW",
                                    info.dicCodeValue
                            )
                        }
                    }
                }
            }
        }
        updateDicVersion()
    }

    /**
     * The three tables are checked one after another, but each download completes through its own
     * callback. As a result, up to three rewrite threads can be running at the same time.
     */
    fun updateDicVersion() {

        // When both keys are missing, both default to "1.0.0", so no bank reload happens until a
        // newer "_NEW" value has been stored.
        var nowBankVersion = AppConfig.getStringValue("KEY_VERSION_BANK_OLD") ?: "1.0.0"
        var newBankVersion = AppConfig.getStringValue("KEY_VERSION_BANK_NEW") ?: "1.0.0"
        //银行码
        if (needUpdate(newBankVersion,nowBankVersion)) {
            bankPresenter.getBankInfo({
                // A very large page size asks for the whole bank list in a single response.
                it.pageSize = 999999
                it.type = "1"
            }) {
                // The table is cleared before the inserts, and the "_OLD" version is written only
                // after the loop. If the thread throws partway through, the old version stays and
                // the next check fetches the table again. A null list still empties the table and
                // marks the version as current.
                thread{
                    BankNameDaoUtils.deleteBankAll()
                    if (it!=null){
                        for (bankInfo in it) {
                            var mBankNameEntry = BankNameEntry()
                            mBankNameEntry.setCUP_BANK_NAME(bankInfo.bankName)
                            mBankNameEntry.setCUP_BANK_ID(bankInfo.bankCode)
                            Log.d("插入银行码： ",Gson().toJson(mBankNameEntry))
                            BankNameDaoUtils.inserBankName(mBankNameEntry)
                        }
                    }
                    AppConfig.setStringValue("KEY_VERSION_BANK_OLD", newBankVersion)

                }

            }
        }
        //Mcc码
        var nowIndustryVersion = AppConfig.getStringValue("KEY_VERSION_INDUSTRY_INFO_OLD") ?: "1.0.0"
        var newIndustryVersion = AppConfig.getStringValue("KEY_VERSION_INDUSTRY_INFO_NEW") ?: "1.0.0"
        if (needUpdate(newIndustryVersion,nowIndustryVersion)){
            // The industry callback runs on the main thread because of observeOn in
            // getIndustryInfo, so the database work is moved into a separate thread.
            getIndustryInfo { list ->
                thread {
                    MccDaoUtils.deleteAll()
                    if (list!=null){
                        for (info in list) {
                            var mcc = Mcc()
                            mcc.directoryLevel1 = info.cupCateOneName
                            mcc.directoryLevel2 = info.cupCateSecondName
                            mcc.directoryLevel3 = info.cupMccName
                            // Each industry row stores its three category names as directory
                            // levels along with its MCC id.
                            mcc.mccCode = info.cupMccId
                            MccDaoUtils.inser(mcc)
                            Log.d("插入Mcc码： ",Gson().toJson(mcc))
                        }
                    }
                    AppConfig.setStringValue("KEY_VERSION_INDUSTRY_INFO_OLD", newIndustryVersion)
                }
            }
        }

        //区域码
        var nowAreaVersion = AppConfig.getStringValue("KEY_VERSION_AREA_OLD") ?: "1.1.2"
        // The area table defaults to "1.1.2" rather than "1.0.0", so with no stored values it is
        // also treated as up to date.
        var newAreaVersion = AppConfig.getStringValue("KEY_VERSION_AREA_NEW") ?: "1.1.2"
        if (needUpdate(newAreaVersion,nowAreaVersion)){
            areaPresenter.getAreaInfo({
                it.type = 1
            }) {
                thread{
                    AreaDaoUtils.deleteAreaAll()
                    if (it!=null){
                        for (info in it) {
                            var area = Area()
                            area.areaCode = info.cupAreaId
                            area.areaName = info.cupAreaName
                            // superCode keeps the parent area id, which links each area to the one
                            // above it.
                            area.superCode = info.cupAreaParentId
                            Log.d("插入area码： ",Gson().toJson(area))
                            AreaDaoUtils.inserArea(area)
                        }
                    }
                    AppConfig.setStringValue("KEY_VERSION_AREA_OLD", newAreaVersion)
                }
            }
        }
    }
    /**
     * Returns true only for a non-empty new version that VersionUtils.compareVersion ranks above
     * the current one. A blank server value returns false before any comparison, so it never
     * triggers a reload.
     */
    fun needUpdate(version: String,nowVersion:String):Boolean{
        return version.isNotEmpty() && (VersionUtils.compareVersion(nowVersion,version)<0)
    }

}
