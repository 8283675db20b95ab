/*
 * Lets a user review one merchant's union-pay activity record, edit the activity type, submitter
 * details, staff number and four store photos, and resubmit it. initView decodes the merchant
 * passed as JSON in the intent, fills the screen and pre-loads the request held by bean. Each
 * chosen photo is uploaded at once through the base photo flow, and updataInfo writes the returned
 * ids back into that request. submit validates the request, may wait for an asynchronous
 * staff-number check whose callbacks re-enter submit, and then hands the request to the presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoInterface
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoPressenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoView
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.showBigImg
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.getUrlId
import com.alberix.huilaidian.nagent.util.callPhone
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_union_activites_modify.*

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage

class UnionActivitiesModifyActivity : BasePhotoActivity(),UnionModifyView,UserNoView,View.OnClickListener {
    private var presenter: UnionModifyInterface? = null
    /**
     * Built by initPhotoView with four fixed slots. Each slot is matched by its remark in
     * displayImage and updataInfo.
     */
    var photoImgList: MutableList<PhotoImageBean>? = null
    var mUsercheckPressenter :UserNoInterface? =null
    private var mrchInfo: UnionMerchantDetail? =null
    /**
     * Holds the request sent on submit. initView and initViewData prefill it, the type picker and
     * getReqValue update it, and updataInfo writes uploaded picture ids into it.
     */
    val bean= UnionActivitiesModifyBean()
    /**
     * Remark of the image slot last tapped. It is set before showChooseDialog so that
     * displayImage, which arrives later, knows which slot the bitmap belongs to.
     */
    private var remarkClick = 0
    /**
     * Passed to addSubmitImgPath. updataInfo reads each entry as a slot remark mapped to a 1-based
     * index into the uploaded file paths.
     */
    var pathMap: MutableMap<Int,Int> = mutableMapOf()
    /**
     * True only after the staff number passed the remote check, or was left empty while the check
     * is optional. Any text edit resets it.
     */
    private var checkedUseNo = false
    /**
     * Activity id from the intent. It decides which sample images are shown and whether the
     * transaction screenshot is required.
     */
    private var activityId: String? = null
    /**
     * Set while submit waits for the asynchronous staff-number check, so that checkSucc resumes
     * the submit and checkFail also shows a toast.
     */
    private var isContinueSubmit = false
    private var selectActivitiesTypePosition: Int = 0
    /**
     * Called by the presenter after modifyMrch succeeds, and opens the result screen with a fixed
     * success message.
     */
    override fun modifySuccess() {
      ResultActivity.start(this,"提交成功", null)
    }

    override fun getLayoutId()=R.layout.activity_union_activites_modify
    override fun getTitleId()=R.string.comm_union_activities

    /**
     * Returns true only when a remote check was started, meaning the caller must wait for
     * checkSucc or checkFail. An empty number returns false: it is flagged as an error when the
     * check is mandatory, and marked as passed when it is optional.
     */
    private fun checkOrgUserNoEdit():Boolean{
        val userNo = itemEmsUserNo.text.toString()
        // The flag is stored per logged-in phone number and defaults to true, so the check is
        // mandatory unless the stored value is false.
        val bln = AppConfig.getBooleanValue(Constants.KEY_IS_MUST_CHECK_USER_NO + AppConfig.getPhoneNo(), true)
        if (userNo.isNullOrEmpty()){
            if (bln){
                checkedUseNo = false
                tv_user_no_error.text = "请输入邮政工号"
                tv_user_no_error.visibility = View.VISIBLE
            }else{
                tv_user_no_error.text = ""
                tv_user_no_error.visibility = View.GONE
                checkedUseNo = true
            }
            return false
        }

        // The old result is cleared before the request, so a stale pass cannot let a submit
        // through while the check is still running.
        checkedUseNo = false
        mUsercheckPressenter?.checkUserNo(userNo)
        return true
    }

    /**
     * Shows the reason under the field. A toast is added only when a submit was waiting, and
     * clearing isContinueSubmit stops that submit.
     */
    override fun checkFail(code: String, reason: String) {
        checkedUseNo = false
        tv_user_no_error.text = reason
        if (isContinueSubmit){
            isContinueSubmit = false
            ToastUtils.toast(reason)
        }
        tv_user_no_error.visibility = View.VISIBLE
    }

    /**
     * When a submit was waiting, submit is called again. checkedUseNo is now true, so this time
     * submit goes straight to the presenter.
     */
    override fun checkSucc(param: UserRspParam) {
        checkedUseNo = true
        tv_user_no_error.visibility = View.GONE
        if (isContinueSubmit){
            submit()
        }
    }

    /**
     * Registered only when bean.isCheckUserNo() is true. Leaving the field starts a check, and
     * every edit invalidates the last result.
     */
    private fun etEmsUserNoAddListener() {
        itemEmsUserNo.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus){
                checkOrgUserNoEdit()
            }
        }

        itemEmsUserNo.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkedUseNo = false
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Copies the editable fields into the request, then checks them in order and shows a toast for
     * the first failure. The submitter name, phone and phone format are checked only when
     * bean.isOpenSubmit() is true. The trade screenshot is required only when
     * isShowTransInfoUrl(activityId) is true. The staff number is copied untrimmed, the same text
     * checkOrgUserNoEdit sends for checking.
     */
    private fun getReqValue() :Boolean{
        with(bean.getReqBean()){
            submitUser = itemSubmitUser.text.toString().trim()
            submitUserPhone = itemSubmitUserPhone.text.toString().trim()
            emsUserNo = itemEmsUserNo.text.toString()
            if (activityType.isNullOrEmpty()){
                ToastUtils.toast("请选择活动类型")
                return false
            }
            if (bean.isOpenSubmit() && submitUser.isNullOrEmpty()){
                ToastUtils.toast(R.string.please_input_submit_name)
                return false
            }
            if (bean.isOpenSubmit() && submitUserPhone.isNullOrEmpty()){
                ToastUtils.toast(R.string.please_input_submit_phone)
                return false
            }
            if (bean.isOpenSubmit()&&!PhoneUtils.isMobileNO(submitUserPhone ?: "")){
                ToastUtils.toast("手机号格式不正确")
                return false
            }

            if (storeFrontPicUrl.isNullOrEmpty()){
                ToastUtils.toast("请选择门头照")
                return false
            }

            if (storeInhousePicUrl.isNullOrEmpty()){
                ToastUtils.toast("请选择营业场所照")
                return false
            }

            if (cashierPicUrl.isNullOrEmpty()){
                ToastUtils.toast("请选择收银台照")
                return false
            }

            if (isShowTransInfoUrl(activityId) && tradeInfoPicUrl.isNullOrEmpty()){
                ToastUtils.toast("请选择云闪付交易截图")
                return false
            }

        }
        return true
    }

    /**
     * Builds the labels for the activity-type picker from the activity stored under the id saved
     * in AppConfig. If nothing is found, the result is empty, and a null name becomes an empty
     * label.
     */
    private fun getTypeArray(): Array<String> {
        val tempList: MutableList<String> = ArrayList()

        /**
         * 拿到选择标识
         */
        val activitiesBeanAll = AppConfig.getActivityBeanAll()
        val activityId = AppConfig.getStringValue("KEY_UNION_ACTIVITIES_ID")
        val activitiesBean = activitiesBeanAll?.get(activityId)
        val activityDetail = activitiesBean?.activityDetail?: ArrayList()

        /**
         * 收集活动名称
         */
        for (k in activityDetail){
            tempList.add(k.name?:"")
        }

        var typeArray = tempList.toTypedArray()
        return typeArray
    }

    override fun initView() {
        presenter = UnionModifyPresenter(this)
        /**
         * 设置标题
         */
        val activityBean = AppConfig.getActivityBean()
        val activityName = activityBean?.activityName?: "云闪付活动"
        setBarTitle(activityName)

        // An empty extra leaves mrchInfo null. initViewData and the request prefill are then
        // skipped, and only the photo slots and listeners are set up.
        mrchInfo = intent.getStringExtra("mrchInfo")?.let { if (it.isNotEmpty()) Gson().fromJson<UnionMerchantDetail>(it,UnionMerchantDetail::class.java) else null }
        activityId = intent.getStringExtra("activityId")
        mrchInfo?.let {
            initViewData()
            // The stored picture URLs are reduced with getUrlId, so that existing photos count as
            // present in getReqValue as long as getUrlId yields a non-empty id.
            with(bean.getReqBean()){
                mrchNo = it.mrchNo
                emsUserNo =  it.emsUserNo
                submitUserPhone =  it.submitUserPhone
                emsUserNo =  it.emsUserNo
                cashierPicUrl = getUrlId(it.cashierPicUrl)
                storeFrontPicUrl = getUrlId(it.storeFrontPicUrl)
                storeInhousePicUrl = getUrlId(it.storeInhousePicUrl)
                tradeInfoPicUrl = getUrlId(it.tradeInfoPicUrl)
            }
        }

        initPhotoView()

        with(tv_store_phone){
            this.onClick {
                val phoneNo = tv_store_phone.text.toString()
                if (phoneNo.isNotEmpty()){
                    // Asks for confirmation before dialing. An empty phone text does nothing.
                    popConfirmAndCancelDialog(message = "确定拨打${phoneNo}吗？"){
                        callPhone(this@UnionActivitiesModifyActivity,phoneNo)
                    }
                }
            }
        }

        /**
         * 查看示例图
         */
        if (isShowTransInfoUrl(activityId)){
            img_cashier.setLookDemoClickListener {
                showBigImg(PATH_CASHIER_NEW)
            }

            img_store_logo.setLookDemoClickListener {
                showBigImg(PATH_STORE_LOGO_NEW)
            }

            img_work_place.setLookDemoClickListener {
                showBigImg(PATH_WORK_IN_HOUSE_NEW)
            }

            img_trans_info.setLookDemoClickListener {
                showBigImg(PATH_TRANS_INFO_NEW)
            }

            // The trade screenshot slot is made visible only in this branch. Otherwise it keeps
            // the visibility set by the layout.
            img_trans_info.visibility = View.VISIBLE
        }else {
            img_cashier.setLookDemoClickListener {
                showBigImg(PATH_CASHIER)

            }
            img_store_logo.setLookDemoClickListener {
                showBigImg(PATH_STORE_LOGO)

            }
            img_work_place.setLookDemoClickListener {
                showBigImg(PATH_WORK_IN_HOUSE)

            }
        }

        mUsercheckPressenter = UserNoPressenter(this)
        // When the staff-number check is off, the row is hidden and submit skips the check as
        // well.
        if (bean.isCheckUserNo()){
            etEmsUserNoAddListener()
        }else{
            rl_user_no.visibility = View.GONE
        }
    }

    private fun initViewData() {
        mrchInfo?.run {
            itemMerchantName.text = this.mrchName
            itemMerchantNo.text = this.mrchNo
            itemOutMerchantNo.text = this.outMrchNo
            tv_store_phone.text = this.storePhoneNo
            itemStoreManageName.text = this.storeManagerName
            itemStoreAddress.text = this.storeAddress
            tvPicStatus.text = PicStatus.getDescByCode(this.picStatus)
            tvMrchMsg.text = this.getMerchMsg()
            itemSubmitUser.setText(this.submitUser)
            itemSubmitUserPhone.setText(this.submitUserPhone)
            itemSubmitUserPhone.setInputType(InputType.TYPE_CLASS_PHONE)
            itemSubmitUserPhone.setMaxLength(11)
            itemEmsUserNo.setText(this.emsUserNo)
            // Shows the saved type's name, or a placeholder prompt when getActivitiesTypeName
            // returns an empty string.
            tv_activities_type.setText(getActivitiesTypeName(this.activityType,"").takeIf { it.isNotEmpty() }?:"请选择")
            bean.getReqBean().activityType = this.activityType
            var typeArray = getTypeArray()
            // With exactly one label, the first detail of AppConfig.getActivityBean() is chosen
            // automatically and the picker's drawables are removed. With zero or several labels,
            // the picker is attached instead.
            if (typeArray.size == 1) {
                //获取活动详情
                val activityBean = AppConfig.getActivityBean()
                val detail = activityBean?.activityDetail?.get(0)
                if (detail!==null) {
                    bean.getReqBean().activityType = detail.id
                    tv_activities_type.text = detail.name
                    tv_activities_type.setCompoundDrawables(null, null, null, null)

                }
            } else {
                addSelectClick(
                    tv_activities_type,
                    typeArray
                )  { position ->
                    /**
                     * 点击时调用
                     */
                    val activityBean = AppConfig.getActivityBean()
                    val activityDetail = activityBean?.activityDetail?: ArrayList()
                    // The tapped label is matched by name to find the id. The loop does not stop
                    // at a match, so with duplicate names the last matching id wins.
                    for (k in activityDetail){
                        if (k.name == typeArray[position]){
                            bean.getReqBean().activityType = k.id
                        }
                    }
                }
            }

            if (!bean.isOpenSubmit()){
                //  审核代提交
                layoutSubmit.visibility = View.GONE
            }

            when{
                this.picStatus == PicStatus.NOT_QUALIFIED.code ->{
                    tvMrchMsg.visibility = View.VISIBLE
                }

                this.picStatus == PicStatus.STANDARDS.code ->{
                    tvPicStatus.setTextColor(getColor(R.color.txt_color_normal))
                    tvMrchMsg.visibility = View.GONE
                }
                this.picStatus == PicStatus.WAIT_CONFIRM.code ->{
                    tvPicStatus.setTextColor(getColor(R.color.txt_color_blue))
                    tvMrchMsg.visibility = View.GONE
                }

                else ->{
                    tvMrchMsg.visibility = View.VISIBLE
                }
            }

            // Each stored photo is loaded only when its URL is non-empty. Otherwise the slot keeps
            // its placeholder.
            this.storeInhousePicUrl?.let {
                if (it.isNotEmpty()){
                    setImageView(img_work_place, it, R.mipmap.ic_photo_merchant_store_working_place)
                }
            }

            this.cashierPicUrl?.let {
                if (it.isNotEmpty()){
                    setImageView(img_cashier, it, R.mipmap.ic_photo_cashier)
                }
            }

            this.storeFrontPicUrl?.let {
                if (it.isNotEmpty()){
                    setImageView(img_store_logo, it, R.mipmap.ic_photo_merchant_store_logo)
                }
            }

            this.tradeInfoPicUrl?.let {
                if (it.isNotEmpty()){
                    setImageView(img_trans_info, it, R.mipmap.ic_photo_merchant_trans_info)
                }
            }
        }
    }

    /**
     * 点击弹出选择列表，选中后回调位置
     */
    private fun addSelectClick(selectView: SelectTextView, array: Array<String>, isUpdateTxt: Boolean = true, oNext: (Int) -> Unit) {
        // Opens a sheet preselected at selectActivitiesTypePosition. A pick optionally updates the
        // label text, passes the index to oNext and closes the sheet. isUp is set to true on open
        // and reset to false on any dismiss.
        selectView.onClick {
            selectView.isUp(true)
            ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                setData(array.toList())
                setItemSelectedPosition(selectActivitiesTypePosition)
                setItemClickListener { dialog, i ->
                    if (isUpdateTxt) {
                        selectView.text = array[i]
                    }
                    oNext(i)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    selectView.isUp(false)
                }
                show(supportFragmentManager, "sheet")
            }
        }
    }

    override fun onClick(v: View?) {
        // Returns early when CanClickUtils.isCanClick() is false. Otherwise btn_submit starts
        // submit.
        if (!CanClickUtils.isCanClick()) return
        when(v?.id){
            R.id.btn_submit ->{
                submit()
            }
        }
    }

    /**
     * Example: the user types a staff number and taps submit without leaving the field.
     * checkedUseNo is false, so a check starts and submit returns. checkSucc then calls submit
     * again, which reaches modifyMrch. If the number is empty and mandatory, the error text is
     * shown as a toast and nothing is sent.
     */
    private fun submit() {
        if (getReqValue()){
            if (bean.isOpenSubmit() && bean.isCheckUserNo() && !checkedUseNo){
                isContinueSubmit = true
                if(checkOrgUserNoEdit()) return

                // Reached only when no check was started. checkedUseNo is true here only if an
                // empty number is allowed.
                if (!checkedUseNo){
                    val binData = tv_user_no_error.text.toString()
                    if (binData.isNotEmpty()) {
                        ToastUtils.toast(binData)
                    }
                    isContinueSubmit = false
                    return
                }
            }
            isContinueSubmit = false
            presenter?.modifyMrch(bean.getReqBean())


        }
    }

    private fun setImageView(imgView: UIKitFormItemImage, baseUrl: String, errorResId: Int){
        addImageViewUrl(imgView, baseUrl, errorResId)
    }

    private fun initPhotoView(){
        photoImgList = mutableListOf<PhotoImageBean>()
        // The remark keys tie each slot to remarkClick and pathMap. The file names and
        // placeholders belong to that slot.
        with(photoImgList!!){
            add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_STORE_IN_HOUSE,"image_store_in_hous.jpg","",img_work_place, R.mipmap.ic_photo_merchant_store_working_place))
            add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_CASHIER,"image_cashier.jpg","",img_cashier, R.mipmap.ic_photo_cashier))
            add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_STORE_LOGO,"image_store_logo.jpg","",img_store_logo, R.mipmap.ic_photo_merchant_store_logo))
            add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_MERCHANT_TRANS_INFO,"image_merchant_trans_info.jpg","",img_trans_info, R.mipmap.ic_photo_merchant_store_working_place))
        }

        for (k in photoImgList!!){
            k.imgView?.setImageClickListener{
                remarkClick = k.remark
                showChooseDialog()
            }
        }
    }

    /**
     * Updates the slot chosen by remarkClick, then uploads straight away instead of waiting for
     * submit.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String,uri: Uri?) {
        updatePhotoImageView(remarkClick, bitmap, picLoadType, photoImgList)
        gotoSingleSubmitPath()
    }


    private fun gotoSingleSubmitPath(){
        // Builds the upload list from the slots and fills pathMap for updataInfo. An empty list
        // shows a toast and nothing is uploaded.
        var list: List<PicLoadBean> = addSubmitImgPath(photoImgList, pathMap)
        if (list.isNotEmpty()){
            submitImage(list)
        }else{
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * Example: pathMap holds {REMARK_IMG_CASHIER→1} and filePaths holds one id. The cashier slot
     * then gets filePaths[0]. Each index must lie between 1 and filePaths.size. Only slots with
     * isNeedUpdate set are written, and the flag is cleared so that later uploads keep this id.
     */
    override fun updataInfo(filePaths: MutableList<String>) {
         for (k in pathMap){
             val imgList = photoImgList ?: continue
             for (j in imgList){
                 if (k.key == j.remark){
                     if (j.isNeedUpdate){
                         j.isNeedUpdate = false
                         j.imgePicId = filePaths[k.value-1]
                     }

                 }
             }
         }
        // Copies the slot ids into the request so that getReqValue sees the new photos.
        AddPathUtil.setPatIdtoReqBean(photoImgList, bean.getReqBean())
    }

    companion object{
        /**
         * Sends the merchant as Gson JSON, the form that initView decodes. The caller receives the
         * outcome with request code 1002.
         */
        fun start(activity: Activity,mrchInfo:UnionMerchantDetail?,activityId:String?) {
            activity.apply {
                val intent = Intent(this, UnionActivitiesModifyActivity::class.java)
                intent.putExtra("mrchInfo", Gson().toJson(mrchInfo))
                intent.putExtra("activityId", activityId)
                startActivityForResult(intent, 1002)
            }
        }

        //示例图路径
        const val PATH_TRANS_INFO_NEW = "file:///android_asset/ic_union_activities_trans_info_new.png"
        const val PATH_STORE_LOGO = "file:///android_asset/ic_union_activities_store_logo.png"
        const val PATH_STORE_LOGO_NEW = "file:///android_asset/ic_union_activities_store_logo_new.png"
        const val PATH_WORK_IN_HOUSE = "file:///android_asset/ic_union_activities_work_place.png"
        const val PATH_WORK_IN_HOUSE_NEW = "file:///android_asset/ic_union_activities_work_place_new.png"
        const val PATH_CASHIER = "file:///android_asset/ic_union_activities_cashier.png"
        const val PATH_CASHIER_NEW = "file:///android_asset/ic_union_activities_cashier_new.png"
    }
}
