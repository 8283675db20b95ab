package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.common.MerchantTabPos
import com.alberix.huilaidian.nagent.ta.trackOcrChangeEvent
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.ToastUtils

/**
 * @describe 商户资料修改界面，基类
 */
abstract class ModifyBaseActivity : BasePhotoActivity() {

    companion object {
        private val BUS_KEY = javaClass.simpleName
    }

    var mModifyPresenter: ModifyPresenter? = null

    /**
     * 整个商户资料
     */
    var inComeBean: InComeBean = InComeBean()

    /**
     * ocr 信息bean
     */
    var ocrRspBean: OcrRspBean = OcrRspBean()

    /**
     * 照片上删除按钮回调
     * 清空 相应的　MrchRegReqBean　字段值
     */
    val closeImageListener: (View, Int) -> Unit = { _, i ->
        AddPathUtil.removePthId(inComeBean.merchReqBean, i)
    }


    override fun updataInfo(filePaths: MutableList<String>) {
        inComeBean.pathMap.entries.forEach { entry ->

            inComeBean.photoImgList.forEach { photoImageBean ->

                if (entry.key == photoImageBean.remark && photoImageBean.isNeedUpdate) {

                    // pathMap values are 1-based positions into filePaths, so value 1 reads
                    // filePaths[0]; an entry whose position is past the end of the uploaded list
                    // is left flagged for update and is not sent to OCR.
                    if (entry.value - 1 < filePaths.size) {
                        // The flag is cleared before OCR starts, so a later upload batch does not
                        // overwrite or re-recognise this photo.
                        photoImageBean.isNeedUpdate = false
                        photoImageBean.imgePicId = filePaths[entry.value - 1]
                        //识别图片，imgName 为图片类型
                        gotoOcr(entry.key, photoImageBean.imgePicId, photoImageBean.imgName)
                    }
                }
            }
        }

        // Copies the uploaded ids from photoImgList into merchReqBean after the loop, so every id
        // set above reaches the request bean.
        AddPathUtil.setPatIdtoReqBean(inComeBean.photoImgList, inComeBean.merchReqBean)

        // isNext is reset before the jump, so a second updataInfo call from the same upload does
        // not start the modify screen twice.
        if (inComeBean.isNext) {
            inComeBean.isNext = false
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    /**
     * 修改申请成功，更新上报序列号和商户状态后保存资料并提交
     */
    private fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        // The serial number and status returned by the modify application are written into the
        // request bean first, so the v3 modify call below sends them.
        inComeBean.merchReqBean?.incomLogNo = modifyRsp?.incomLogNo
        inComeBean.merchReqBean?.mrchStatus = modifyRsp?.mrchStatus

        mModifyPresenter?.v3modifyMrch(inComeBean.merchReqBean) {
            //以上报序列号　调提交商户资料
            submitMrch(modifyRsp?.incomLogNo, modifyRsp?.mrchNo, MerchantTabPos.TAB_ALL)
        }
    }

    /**
     * 继续添加　要上传的图片
     */
    fun addSubmitPath() {
        val photos = addSubmitImgPath(inComeBean.photoImgList, inComeBean.pathMap)
        if (photos.size > 0) {

            if (inComeBean.isNext)
            //下一步，上传图片，且跳转
                submitImage(photos)
            else if (inComeBean.isNextOcr)
                // While the OCR step is pending, images upload without automatic recognition; the
                // isNext and default paths both upload with recognition on.
                submitImage(photos, autoOrc = false)
            else
                submitImage(photos)
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        //编辑界面失去焦点，点击软键盘处理
        if (inComeBean.focusableViews.none { touchOnView(it, x, y) }) {
            val focusedView = currentFocus
            if (focusedView != null) {
                focusedView.clearFocus()
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 获取该界面数据
     */
    override fun initView() {
        val merchantRequest = intent.getStringExtra("MrchRegReqBean")
        // The request bean comes from the JSON extra "MrchRegReqBean"; if the extra is missing or
        // holds JSON null, merchReqBean stays null and the null-safe calls below do nothing.
        inComeBean.merchReqBean = Gson().fromJson(merchantRequest, MrchRegReqBean::class.java)

        mModifyPresenter = ModifyPresenter(this)
    }

    /**
     *  存草稿
     */
    fun merchantInfoDraft(draftOnsuccess: () -> Unit) {

        //埋点 ocr 是否有过修改
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)
        inComeBean.merchReqBean?.let { bean ->

            //storeFronPicId 为空时，用　storeFrontWithCrpPicId　赋值
            if (bean.storeFronPicId.isNullOrEmpty()) {
                if (bean.storeFrontWithCrpPicId?.isNotEmpty() == true) {
                    bean.storeFronPicId = bean.storeFrontWithCrpPicId
                    bean.storeFrontWithCrpPicId = null
                }
            }
        }

        mModifyPresenter?.draft(inComeBean.merchReqBean) {
            draftOnsuccess()
        }
    }

    /**
     * v3 商户修改接口
     */
    fun modifyMerchantInfo(modifyMrchTypeList: List<String>? = null) {

        if (modifyMrchTypeList?.isNotEmpty() == true) {
            // The list is set only when it is non-empty; null or empty keeps the list already held
            // by the bean. The !! throws if merchReqBean is null.
            inComeBean.merchReqBean!!.modifyMrchTypeList = modifyMrchTypeList
        }
        //埋点 ocr 是否有过修改
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)

        inComeBean.merchReqBean?.let { bean ->

            //storeFronPicId 为空时，用　storeFrontWithCrpPicId　赋值
            if (bean.storeFronPicId.isNullOrEmpty()) {
                if (bean.storeFrontWithCrpPicId?.isNotEmpty() == true) {
                    bean.storeFronPicId = bean.storeFrontWithCrpPicId
                    bean.storeFrontWithCrpPicId = null
                }
            }
        }

        val mrchStatus = inComeBean.merchReqBean?.mrchStatus
        // Only status "5" with no first report time takes the modify-application path and returns
        // early; status "4" and all other statuses fall through to the direct v3 modify call.
        if (mrchStatus == "4" || mrchStatus == "5") {
            if (inComeBean.firstReportTime.isNullOrEmpty() && inComeBean.merchReqBean?.mrchStatus == "5") {
                // A null mrchNo is sent as an empty string.
                mModifyPresenter?.modifyApplaction(inComeBean.merchReqBean?.mrchNo ?: "") {
                    modifyApplactionSuccess(it)

                }
                return
            }
        }


        mModifyPresenter?.v3modifyMrch(inComeBean.merchReqBean) {
            modifyMrchSuccess(it)
        }
    }


    /**
     * Only status "1" needs the extra submit call before the result screen; every other status,
     * including a null bean, shows success at once.
     */
    open fun modifyMrchSuccess(mrchRegResp: AdditionalRsp) {

        //状态不为 "1" 时直接显示结果
        if (inComeBean.merchReqBean?.mrchStatus != "1") {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
            return
        }

        //状态为 "1" 时先提交商户资料
        mModifyPresenter?.submitMrch(mrchRegResp.incomLogNo, mrchRegResp.mrchNo) {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.disposeActivityBus(this)
    }


    /**
     * 提交商户资料，TAB_ALL 时先调用提交接口
     */
    fun submitMrch(incomLogNo: String?, merchantNo: String?, tabPos: MerchantTabPos) {

        // Only TAB_ALL calls the submit API; any other tab goes straight to the success screen.
        if (tabPos == MerchantTabPos.TAB_ALL) {
            mModifyPresenter?.submitMrch(incomLogNo, merchantNo) {
                hideWaitDialog()
                MerchantDataEvent.updateList()
                ResultActivity.start(this, true, "修改成功", "")
            }
        } else {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }
    }

    /**
     *  返回时弹出确认退出对话框
     */
    override fun isBack(): Boolean {
        popConfirmAndCancelDialog(msg = "确定要退出编辑界面？", onConfirmClickListener = {
            finish()
        })
        // Returning false here leaves closing to the dialog's confirm action, which calls finish.
        return false
    }


    /**
     * 跳转OCR识别，不同界面实现不同的ocr跳转接口
     */
    abstract fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?)

    /**
     *  跳转修改商户资料接口,不同界面实现不同的修改商页面
     */
    abstract fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?)

    /**
     * 显示上传图片选择dialog
     * @param bean
     */
    fun showChooseDialog(bean: PhotoImageBean) {
        // remarkClick records which photo slot opened the chooser, so the picked image can be
        // matched to that slot.
        inComeBean.remarkClick = bean.remark
        showChooseDialog(bean.remark)
    }

}
