/*
 * Backs the merchant registration input screens and also supplies top-level helpers for linked
 * input fields. A bank card three-element check (card number, name, ID number) and a business
 * licence company query each store their latest result in lastYsCertResp or lastCompanyResp. Both
 * report through one callback, which checkYsOrCompanyAndNext installs and which fires once every
 * requested result is present. Company results are cached by name. The remaining methods pass
 * registration, modification, draft, card bin, fee and order-detail requests to lazily created
 * interface objects and hand the result to the caller's lambda. The top-level functions copy text
 * between fields on focus loss or on every edit, and test whether a screen point falls inside a
 * view.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.app.Activity
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.MerInfoType
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ta.VerifyMeiInfoBean
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.trackVerifyMeiInfo
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.IOcrService
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.impl.CheckCardBinImpl
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeImpl
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BaseOcrPresenter
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.OrgBean
import com.alberix.huilaidian.nagent.ui.widget.dialog.getCompanyErrorList
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.PostarUtil
import net.welvenia.android.postar.certification.isSuccess
import net.welvenia.android.postar.certification.notFound
import net.welvenia.android.uikit.form.UIKitFormItemInput

open class BaseInputMrchInfoPresenter(var mView: IBaseView) : BaseOcrPresenter(mView) {
    private val TAG = javaClass.simpleName
    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(mView) }
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }
    private val bankCardFeeInterface: BankCardFeeInterface by lazy { BankCardFeeImpl(mView) }
    private val checkCardBinInterface: CheckCardBinImpl by lazy { CheckCardBinImpl(mView) }
    /**
     * Only one three-element request is kept live, because checkAndCertYs disposes this
     * subscription before it starts a new one.
     */
    private var ysDisposable: Disposable? = null
    private var companyQueryDisposable: Disposable? = null
    /**
     * A null value in this field or the next one means that result is still pending or that no
     * request was made. The combined callback waits on null values.
     */
    private var lastYsCertResp: CertServiceResp? = null
    private var lastCompanyResp: CompanyQueryResp? = null
    /**
     * Installed by checkYsOrCompanyAndNext and cleared to null after it delivers once. A response
     * that arrives while it is null is stored but reported to no one.
     */
    private var onYsCertAndCompanyInfoCallback: ((CertServiceResp?, CompanyQueryResp?) -> Unit)? = null
    private val ocrService = IOcrService.newService()
    private val orgservice = IOrgService.newService()
    /**
     * Keyed by company name. Only an entry that passes isSuccess or notFound skips a new query, so
     * any other cached entry is queried again.
     */
    private val companyRespMap = hashMapOf<String, CompanyQueryResp>()
    /**
     * 三要素检验
     * @return true 表示已执行 三要素 请求
     * @param accountNo 银行卡号
     * @param name 姓名
     * @param idCard 身份证号
     */
    fun checkAndCertYs(accountNo: String? = null, name: String? = null, idCard: String? = null): Boolean {
        val _accountNo = accountNo
        val _name = name
        val _idCard = idCard
        TLog.w("BaseInputMrchInfoPresenter", "checkAndCertYs", "checkAndCertYs 校验信息:accountNo=${_accountNo}|name=${_name}|idCard=$_idCard")
        val isCheckBankCard = CheckBankCardUtils.checkBankCard(_accountNo ?: "")
        // If a field is missing or the card number fails CheckBankCardUtils, no request is sent.
        // The stored result is cleared and false is returned, so the caller treats the cert result
        // as absent and not as pending.
        if (_accountNo.isNullOrEmpty() || _name.isNullOrEmpty() || _idCard.isNullOrEmpty() || !isCheckBankCard) {
            TLog.w(TAG, "checkAndCertYs", "accountNo,name,idCard 任何一个校验失败是不发起要素认证:accountNo=${_accountNo},name=${_name},idCard=${_idCard}")
            lastYsCertResp = null
            return false
        }
        // The earlier in-flight request is dropped so that its late response cannot overwrite the
        // result for the new inputs.
        if (ysDisposable?.isDisposed != true) {
            ysDisposable?.dispose()
        }
        // Cleared before the request so that a waiting callback sees the cert result as pending
        // until this response arrives.
        lastYsCertResp = null
        TLog.w(TAG, "checkAndCertYs", "accountNo,name,idCard 开始三要素校验:accountNo=${_accountNo},name=${_name},idCard=${_idCard}")
        ysDisposable = PostarUtil.certService(_accountNo, _name, _idCard)
            .async()
            .subscribe(Consumer {
                lastYsCertResp = it
                // The callback always receives both latest results. If the company result arrived
                // first, this call can complete the combined check.
                callback?.invoke(lastYsCertResp, lastCompanyResp)
                getTAInstance()?.apply {
                    val verifyMeiInfoBean = VerifyMeiInfoBean()
                    verifyMeiInfoBean.merInfoType = MerInfoType.BANKCARD_THREE_ELEMENT.typeName
                    verifyMeiInfoBean.actionResult = "成功"
                    verifyMeiInfoBean.failReason = ""
                    //校验结果：如未通过，则认为是结算账户姓名、结算账户证件号、银行卡号不一致
                    if (it.isSuccess()) {
                        verifyMeiInfoBean.verifyResult.add("校验成功")
                    } else {
                        verifyMeiInfoBean.verifyResult.add(MerInfoType.SETT_NAME.typeName)
                        verifyMeiInfoBean.verifyResult.add(MerInfoType.SETT_ID.typeName)
                        verifyMeiInfoBean.verifyResult.add(MerInfoType.BANK_CARD_NO.typeName)
                    }
                    trackVerifyMeiInfo(verifyMeiInfoBean)
                }
            }
                , Consumer {
                    it.printStackTrace()
                        getTAInstance()?.apply {

                            val verifyMeiInfoBean = VerifyMeiInfoBean()
                            verifyMeiInfoBean.merInfoType = MerInfoType.BANKCARD_THREE_ELEMENT.typeName
                            verifyMeiInfoBean.actionResult = "失败"
                            verifyMeiInfoBean.failReason = it?.message ?: ""
                            trackVerifyMeiInfo(verifyMeiInfoBean)

                        }

                    // 请求异常时以 status=00 的结果回调，流程继续
                    lastYsCertResp = CertServiceResp().apply {
                        status = "00"
                    }
                    // The callback fires on error as well, using the placeholder result, so a flow
                    // waiting on it is never left hanging.
                    callback?.invoke(lastYsCertResp, lastCompanyResp)
                })
        ysDisposable?.autoClose(this)
        // True means the result arrives later through the callback, not before this call returns.
        return true
    }

    /**
     * 营业执照 信息检验
     * @return true 表示执行了营业执照 请求
     */
    fun checkAndCompanyQuery(companyName: String, busLicName: String? = null, mrchIdName: String? = null): Boolean {
        // companyName is non-null, so this only rejects an empty string. The stored company result
        // is cleared and no callback is made.
        if (companyName.isNullOrEmpty()) {
            TLog.w(TAG, "checkAndCompanyQuery", "companyName 校验失败不发起营业执照信息校验:companyName=${companyName}")
            lastCompanyResp = null

            return false
        }
        val companyQueryResp = companyRespMap[companyName]
        // A conclusive cached answer is reported synchronously through the callback. The method
        // returns false so that the caller shows no progress for it.
        if (companyQueryResp?.isSuccess() == true || companyQueryResp?.notFound() == true) {
            TLog.w(TAG, "checkAndCompanyQuery", "companyName 前面执行过校验:companyName=${companyName}")
            lastCompanyResp = companyQueryResp
            callback?.invoke(lastYsCertResp, lastCompanyResp)

            return false
        }
        // Cleared so that the combined callback treats the company result as pending until the
        // response arrives.
        lastCompanyResp = null

        companyQueryDisposable = PostarUtil.companyQuery(companyName)
            .async()
            .subscribe(Consumer {
                // Cached before the callback runs, so a repeat query for the same name made from
                // inside the callback finds this entry.
                companyRespMap[companyName] = it

                lastCompanyResp = it
                callback?.invoke(lastYsCertResp, lastCompanyResp)
                getTAInstance()?.apply {

                    val verifyMeiInfoBean = VerifyMeiInfoBean()
                    verifyMeiInfoBean.merInfoType = MerInfoType.LICENSE.typeName
                    verifyMeiInfoBean.actionResult = "成功"
                    // The tracked mismatch list is built from the response, compared against
                    // busLicName and mrchIdName.
                    verifyMeiInfoBean.verifyResult = getCompanyErrorList(it, busLicName, mrchIdName)
                    trackVerifyMeiInfo(verifyMeiInfoBean)
                }
            }
                , Consumer {
                    it.printStackTrace()
                    getTAInstance()?.apply {
                        val verifyMeiInfoBean = VerifyMeiInfoBean()
                        verifyMeiInfoBean.merInfoType = MerInfoType.LICENSE.typeName
                        verifyMeiInfoBean.actionResult = "失败"
                        verifyMeiInfoBean.failReason = it?.message ?: ""
                        trackVerifyMeiInfo(verifyMeiInfoBean)
                    }
                    // 请求异常时以 state=01 的结果缓存并回调
                    lastCompanyResp = CompanyQueryResp().apply {
                        state = "01"
                    }
                    companyRespMap[companyName] = lastCompanyResp!!
                    callback?.invoke(lastYsCertResp, lastCompanyResp)
                }
            )
        companyQueryDisposable?.autoClose(this)
        return true
    }

    /**
     * Read when each response arrives, so an in-flight request reports to whatever callback is
     * installed then, not the one present when it started.
     */
    private val callback: ((CertServiceResp?, CompanyQueryResp?) -> Unit)?
        get() = onYsCertAndCompanyInfoCallback

    /**
     * Returns false and shows a toast only for a non-null request that is not an update and has an
     * empty orgNo. A null request passes.
     */
    fun checkOrgNo(reqBean: MrchRegReqBean?):Boolean{
        return if (reqBean?.let {
                !it.isUpdate && (it.orgNo).isNullOrEmpty()
            } == true) {
            ToastUtils.toast("请选择落地机构")
            false
        } else{
            true
        }
    }

    /**
     * 校验三要素或营业执照，回调
     * @param withYs 是否发起三要素 检验 默认：true
     *
     */
    fun checkYsOrCompanyAndNext(withYs: Boolean = true, withCompany: Boolean = false, merchReqBean: MrchRegReqBean, callback: (CertServiceResp?, CompanyQueryResp?) -> Unit) {
        // Set when the combined callback has already delivered during the check calls below, for
        // example from a cached company result.
        var hasCallback = false
        // Installed before the requests start, so that a synchronous delivery from the company
        // cache reaches it.
        onYsCertAndCompanyInfoCallback = { certResp, companyResp ->
            mView.hideProgress()
            if (withYs && withCompany && certResp != null && companyResp != null || withYs && !withCompany && certResp != null || !withYs && withCompany && companyResp != null) {
                mView.hideProgress()
                hasCallback = true
                callback(certResp, companyResp)
                onYsCertAndCompanyInfoCallback = null
            } else {
                // With neither check requested, whatever values are stored are passed straight
                // through.
                if (!withYs && !withCompany) {
                    mView.hideProgress()

                    callback(certResp, companyResp)
                    onYsCertAndCompanyInfoCallback = null
                } else {
                    TLog.d(TAG, "checkYsOrCompanyAndNext",
                        "onYsCertAndCompanyInfoCallback:--->withYs：${withYs}  withCompany:${withCompany} certResp isNull :${certResp != null} companyResp is null:${companyResp != null} "
                    )
                }
            }
        }
        var hasRequest = false
        if (withYs) {
            hasRequest = checkAndCertYs(merchReqBean.settBankAccNo, merchReqBean.settAccBankName, merchReqBean.settAccIdCardNo)
        }
        if (withCompany) {
            // The company check is placed before || so it always runs, even when the cert check
            // already returned true.
            hasRequest = checkAndCompanyQuery(merchReqBean.busLicNo ?: "", merchReqBean.busLicName, merchReqBean.mrchIdName) || hasRequest
        }
        // With nothing in flight, the stored results are pushed through the callback now. If the
        // callback has already delivered, it is null and this call does nothing.
        if (!hasRequest || hasCallback) {
            this.callback?.invoke(lastYsCertResp, lastCompanyResp)
        } else {
            // Progress is hidden again when the combined callback next runs for a response.
            mView.showProgress("")
        }
    }

    /**
     * Returns the same object at once and fills it in asynchronously. Each getOrg response sets
     * the name, the leaf flag and a new children list, and each child marked isNext starts its own
     * request, so the tree is completed over several responses.
     */
    fun getOrgBean(orgBean: OrgBean): OrgBean {
        getOrg(orgBean.orgNo, {
            orgBean.orgName = it.currOrgName
            orgBean.isLeaf = it.isLeaf
            it.orgInfos?.also {
                // Each response replaces the children list rather than adding to the old one.
                orgBean.children = arrayListOf()
                it.forEach {
                    val bean = OrgBean().run {
                        orgNo = it.orgNo
                        orgName = it.orgName
                        isLeaf = it.isLeaf
                        if (it.isNext) {
                            getOrgBean(this)
                        }
                        this
                    }
                    orgBean.children?.add(bean)
                }
            }
        })
        return orgBean

    }

    /**
     * A missing respDetail is replaced with an empty OrgRspParam, so onSuccess always receives a
     * non-null value.
     */
    fun getOrg(orgNo: String?, onSuccess: (OrgRspParam) -> Unit) {
        orgservice.getOrgLists(OrgReq().apply {
            this.reqBody = OrgReqParam().apply {
                this.orgNo = orgNo
            }
        })
            .async().subscribeBy(mView
                , onNext = {
                onSuccess(it.respDetail ?: OrgRspParam())
            }).autoClose(this)
    }

    /**
     * 根据 最后选中的位置识别 OrgBean ，orgBean表示树结构
     */
    fun updateOrgBean(value: IntArray, orgBean: OrgBean?): OrgBean? {
        // value holds one picker index per level. Index 0 stands for the root, which is orgBean
        // itself, so it is never read. Example: [0, 2, 1] gives orgBean.children[2].children[1].
        // Each index must be within its level's children list.
        return value.run {
            when {
                // An empty array, or one deeper than four levels, selects nothing.
                size == 0 || size > 4 -> {
                    null
                }
                size == 1 -> {
                    orgBean
                }
                size == 4 -> {
                    orgBean?.children?.get(value[1])?.children?.get(value[2])?.children?.get(value[3])
                }
                size == 3 -> {
                    orgBean?.children?.get(value[1])?.children?.get(value[2])
                }
                size == 2 -> {
                    orgBean?.children?.get(value[1])
                }
                else -> null
            }
        }
    }

    fun getQueryOrderDetail(mMrchNo: String?, queryOrderSucc: () -> Unit, queryOrderFail: () -> Unit) {
        equipInterface.getOrderEquipDetail(OrderEquipDetailParams().also {
            it.mrchNo = mMrchNo
        }) {
            // A null response, or a totalSize of zero, is treated as having no order.
            if ((it?.totalSize ?: 0L) > 0L)
                queryOrderSucc()
            else queryOrderFail()
        }
    }

    fun submitMrch(incomLogNo: String?, mrchNo: String?, sibmitSucsee: () -> Unit) {
        // The log number and merchant number are the only fields set on the submit request.
        mrchRegInterface.submitMrch(MrchRegsubmitReqBean().also {
            it.incomLogNo = incomLogNo
            it.mrchNo = mrchNo
        }) {
            sibmitSucsee()
        }
    }

    fun gotoCheckCardBin(cardNo: String?, orgNo: String?, onCheckNext: (CheckCardBinRespParam) -> Unit) {
        checkCardBinInterface.checkCardBin(cardNo, orgNo, onCheckNext)
    }


    fun gotoInputFeeActivity(activity: Activity, merchReqBean: MrchRegReqBean?) {
        // The fee lookup uses orgNo and channelCode. The fee screen opens only from inside its
        // callback, and the fee result itself is not passed along.
        bankCardFeeInterface.getBankCardFee(merchReqBean?.orgNo, merchReqBean?.channelCode) {
            InputFeeActivityStandard.start(activity, merchReqBean)
        }
    }


    fun income(
        merchReqBean: MrchRegReqBean?,
        inComeSucess: (MrchRegResp) -> Unit
    ) {
        // A null request is sent as an empty MrchRegReqBean.
        mrchRegInterface.inComing(merchReqBean ?: MrchRegReqBean()) {
            // These flags are set before the caller's lambda runs, so the merchant list and the
            // trade summary reload on their next check.
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true)
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_TRADE_SUMMARY, true)
            inComeSucess(it)
        }


    }

    fun modifyMrch(
        merchReqBean: MrchRegReqBean?,
        modifyMrch: (AdditionalRsp) -> Unit
    ) {
        // A null request is sent as an empty MrchRegReqBean, and the reply is passed on unchanged.
        mrchRegInterface.modifyMrch(merchReqBean ?: MrchRegReqBean()) {
            modifyMrch(it)
        }
    }


    fun v3modifyMrch(
        merchReqBean: MrchRegReqBean?,
        modifyMrch: (AdditionalRsp) -> Unit
    ) {
        // This works the same way as modifyMrch but goes through the interface's v3modifyMrch
        // call.
        mrchRegInterface.v3modifyMrch(merchReqBean ?: MrchRegReqBean()) {
            modifyMrch(it)
        }
    }


    fun modifyApplaction(
        mrchNo: String,
        modifyApplactionSuccess: (ModifyRsp) -> Unit
    ) {
        // Only the merchant number is sent. The ModifyRsp is passed straight to the caller.
        mrchRegInterface.modifyApplication(mrchNo) {
            modifyApplactionSuccess(it)

        }
    }



    fun draft(merchReqBean: MrchRegReqBean?, draftOnSuccess: (AdditionalRsp) -> Unit) {
        // A null request is saved as an empty MrchRegReqBean draft.
        mrchRegInterface.draft(merchReqBean ?: MrchRegReqBean()) {
            draftOnSuccess(it)
        }
    }
}

/**
 * Copies et1's text into sameValue only when et1 holds at most 20 characters and sameValue is
 * empty or only whitespace, so a value the user already typed is never overwritten.
 */
fun initSameValue(
        et1: ETextWithDelete,
        sameValue: ETextWithDelete
) {
    // The untrimmed length is tested. Example: an et1 of 21 characters copies nothing, while 20
    // characters is still copied.
    if (et1.text.toString().length <= 20) {
        if (StringUtils.isEmpty(sameValue.text.toString().trim())) {
            sameValue.setText(et1.text)
        }
    }
}

/**
 * When et1 loses focus, its text is offered to two fields. Each field takes it only if it is
 * blank.
 */
fun inputSameValue(
        et1: ETextWithDelete,
        sameValue1: ETextWithDelete,
        sameValue2: ETextWithDelete

) {
    // Assigning replaces any focus listener already on et1, and each inputSameValue overload below
    // does the same, so only the last call takes effect.
    et1.onFocusChangeListener=(object :View.OnFocusChangeListener{
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                initSameValue(et1, sameValue1)
                initSameValue(et1, sameValue2)
            }
        }
    })

}

/**
 * Tests whether screen coordinates x, y fall inside view. Example: a view drawn 100x40 at screen
 * position (10, 200) gives the rect (10, 200, 110, 240).
 */
fun touchOnView(view: View, x: Int, y: Int): Boolean {
    val rect = Rect()
    view.getDrawingRect(rect)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    // getDrawingRect gives local coordinates; shifting by the on-screen position moves the rect to
    // screen space. Left and top are replaced rather than shifted, which assumes the drawing rect
    // starts at zero.
    rect.left = location[0]
    rect.top = location[1]
    rect.right += location[0]
    rect.bottom += location[1]
    // Rect.contains excludes the right and bottom edges, so with the rect (10, 200, 110, 240) the
    // point (110, 220) is outside.
    return rect.contains(x, y)
}

/**
 * This is the single-target form. The copy happens on focus loss and only into a blank field.
 */
fun inputSameValue(
        et1: ETextWithDelete,
        sameValue: ETextWithDelete
) {
    et1.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                initSameValue(et1, sameValue)
            }
        }
    }
}

/**
 * Every field in the list is tried in order on focus loss. An empty list copies nothing.
 */
fun inputSameValue(
        et1: ETextWithDelete,
        sameValues: List<ETextWithDelete>
) {
    et1.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                for (sameValue in sameValues) {
                    initSameValue(et1, sameValue)
                }
            }
        }
    }
}

fun inputSameValue(
        et1: ETextWithDelete?,
        sameValue: TextView
) {
    // Mirrors every edit live into sameValue, including clearing it; a null et1 does nothing.
    et1?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            sameValue.text = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })


}

/**
 * This works the same way as the ETextWithDelete overload above, but for a UIKitFormItemInput
 * source.
 */
fun inputSameValue(
        et1: UIKitFormItemInput?,
        sameValue: TextView
) {
    et1?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            sameValue.text = s?.toString()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })


}

/**
 * Delegates to addSubmitImgPath and passes its arguments unchanged, nulls included.
 */
fun addSubmitPath(photoImgList: List<PhotoImageBean>?, pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
    return addSubmitImgPath(photoImgList, pathMap)
}

/**
 * False when no user is stored.
 */
fun isAgent(): Boolean {
    return AppConfig.getUser()?.isAgent() ?: false
}
