/*
 * Lets a merchant whose WeChat or Alipay authentication was rejected see the rejection reason,
 * correct the earlier submission and its photos, and resubmit. The earlier submission is loaded
 * through ModifyAuthPresenter into authMerchDetail. The merchant type chosen in the contact
 * fragment then decides which of the five section fragments are shown and which photos go into
 * photoImgList. Picking a photo uploads it at once; uploaded IDs come back through updataInfo,
 * which may start OCR whose results are written back into the fragments. On commit, pending photos
 * are uploaded first, then fragment input and photo IDs are gathered into authMerchDetail, checked
 * and submitted.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.auth.AuthBusinessLicenceInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthCertificateInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthIdentificationInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMerchantContactInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMrchType
import com.alberix.huilaidian.nagent.trans.auth.AuthStoreInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.trans.impl.AliAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.impl.WxAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AliAuthService
import com.alberix.huilaidian.nagent.trans.interfaces.WxAuthService
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.addSubmitPath
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.isNeedUpdatePhotoImage
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthCertificateFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthIdentificationInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthStoreInfoFragment
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlin.concurrent.thread

import net.welvenia.android.uikit.button.UIKitCommonButton

/**
 * Holds the request being edited (authMerchDetail), the photo list shared with the fragments, and
 * the flags that tie the upload callback back to the step that started it. Every call into a
 * fragment is gated on that fragment's countDownLatch: it runs immediately when the count is zero,
 * and otherwise on a new thread after await returns.
 */
class ModifyAuthInfoActivity : BasePhotoActivity() {
    companion object {
        /**
         * Intent extra keys. start writes them and initView reads them back, so the two must use
         * the same keys.
         */
        private const val MERCH_NO = "MERCH_NO"
        private const val MERCH_TYPE = "MERCH_TYPE"
        private const val AUTH_TYPE = "AUTH_TYPE"
        private const val FAIL_MSG = "FAIL_MSG"

        /**
         * Launches the screen. authType follows the field convention (0 WeChat, 1 Alipay), and
         * failMsg is shown as the rejection reason.
         */
        fun start(activity: Activity, merchNo: String, merchType: String, authType: Int, failMsg: String) {
            val intent = Intent(activity, ModifyAuthInfoActivity::class.java)
            intent.putExtra(MERCH_NO, merchNo)
            intent.putExtra(MERCH_TYPE, merchType)
            intent.putExtra(AUTH_TYPE, authType)
            intent.putExtra(FAIL_MSG, failMsg)
            activity.startActivity(intent)
        }
    }

    /**
     * Views that keep focus when touched. The fragments add to this list from initFocusView and
     * dispatchTouchEvent reads it, so a view not registered here loses focus and hides the
     * keyboard even on its own tap.
     */
    val focusableViews = mutableListOf<View>()
    /**
     * Sent with the load and submit calls; when null, an empty string is sent instead.
     */
    private var merchNo: String? = null

    private var merchType: String? = null

    //微信认证服务
    var wxAuthService: WxAuthService? = null

    //支付宝认证服务
    var aliAuthService: AliAuthService? = null

    //商户详细信息
    var authMerchDetail: AuthSubmitMerchInfo = AuthSubmitMerchInfo()

    /**
     * Created in initView. Loads, checks, submissions and OCR queries are all made with ?. calls,
     * so none of them happen while it is null.
     */
    private var presenter: ModifyAuthPresenter? = null

    //0:微信认证;1:支付宝认证
    var authType: Int = 0

    /**
     * Maps a photo remark to its 1-based position in the upload result list. addSubmitPath fills
     * it and updataInfo reads it to match returned IDs to photos.
     */
    private val pathMap: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Photo beans for the current merchant type. initPhotoView rebuilds the list, and each bean
     * carries its upload state (isNeedUpdate, imgePicId) until addCommitImg copies the IDs into
     * the request.
     */
    val photoImgList = mutableListOf<PhotoImageBean>()
    /**
     * The five section fragments are created once with the activity and reused for every merchant
     * type; only their frame visibility changes.
     */
    private val certificateFragment: AuthCertificateFragment = AuthCertificateFragment()
    private val businessLicenseFragment: AuthBusinessLicenseFragment = AuthBusinessLicenseFragment()
    private val storeInfoFragment: AuthStoreInfoFragment = AuthStoreInfoFragment()
    private val identificationInfoFragment: AuthIdentificationInfoFragment = AuthIdentificationInfoFragment()
    private val authContactInfoFragment: AuthContactInfoFragment = AuthContactInfoFragment()

    //记录选中的商户类型
    var selectMerchantType: String = AuthMrchType.TYPE_SMALL

    /**
     * Set only when commit finds photos to upload. updataInfo clears it and continues to
     * gotoNextModify, so a single photo pick uploads without submitting.
     */
    private var isNext = false

    /**
     * Result of isNeedOcr for the most recently picked photo. gotoOcr queries OCR only while it is
     * true, and an upload started by commit reuses whatever value the last pick left.
     */
    private var isNextOcr = false

    /**
     * Remark of the most recently tapped photo slot. imgOnClickListener sets it, and displayImage
     * and isNeedOcr read it when the chosen image arrives.
     */
    var remarkClick: Int = 0

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        // Missing extras leave merchNo and merchType null and authType 0, so the WeChat branch is
        // taken.
        merchNo = intent.getStringExtra(MERCH_NO)
        merchType = intent.getStringExtra(MERCH_TYPE)
        authType = intent.getIntExtra(AUTH_TYPE, 0)

        // The services and presenter are built before the fetch below, because getAuthSubmitInfo
        // needs the presenter.
        aliAuthService = AliAuthServiceImpl(this)
        wxAuthService = WxAuthServiceImpl(this)
        presenter = ModifyAuthPresenter(this)

        // Fresh sub-objects give copyMerchantDetail and getInputValues targets for copyField, and
        // give addCommitImg sections to fill.
        authMerchDetail.apply {
            contactInfo = AuthMerchantContactInfo()
            businessLicenceInfo = AuthBusinessLicenceInfo()
            identificationInfo = AuthIdentificationInfo()
            storeInfo = AuthStoreInfo()
            certificateInfo = AuthCertificateInfo()
        }

        // Only authType 0 and 1 set a title and load the earlier submission. Any other value
        // leaves both untouched, so no merchant type arrives from the server.
        when (authType) {
            0 -> {
                setBarTitle("微信认证结果")
                getAuthSubmitInfo()
            }
            1 -> {
                setBarTitle("支付宝认证结果")
                getAuthSubmitInfo()
            }
            else -> {
            }
        }
        // All five fragments are attached in one transaction. updateView decides later which of
        // their frames are visible.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frameContactInfo, authContactInfoFragment)
            replace(R.id.frameCertificate, certificateFragment)
            replace(R.id.frameLicence, businessLicenseFragment)
            replace(R.id.frameIdentify, identificationInfoFragment)
            replace(R.id.frameStoreInfo, storeInfoFragment)
        }.commit()

        //设置商户类型选择
        authContactInfoFragment.apply {
            // Prints the latch count and fragment class to standard output before choosing the
            // direct or deferred path.
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            // When the count is zero the call runs now on the calling thread. Otherwise a new
            // thread blocks on await and makes the call later, off the main thread and after
            // initView has returned.
            if (countDownLatch.count.toInt() == 0) {
                // Registering this callback routes a type choice in the contact fragment to
                // updateSelectMerchType, which re-lays out the form.
                onSelectMerchantType = { updateSelectMerchType(it) }
            } else {
                thread {
                    countDownLatch.await()
                    onSelectMerchantType = { updateSelectMerchType(it) }
                }
            }
        }

        // Shows the failMsg extra after the label. A missing extra is concatenated as the text
        // null.
        findViewById<TextView>(R.id.textAuthFailMsg).text = "驳回原因：" + intent.getStringExtra(FAIL_MSG)
        // Commit begins by uploading any pending photos; validation and submission follow in
        // gotoNextModify.
        findViewById<UIKitCommonButton>(R.id.btnCommit).onClick {
            upLoadImageFile()
        }
        initFocusView()
    }

    /**
     * Gives each of the five fragments the same shared focusableViews list so it can register the
     * views that should keep focus.
     */
    private fun initFocusView() {
        authContactInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusView(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    initFocusView(focusableViews)
                }
            }
        }

        storeInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusView(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    initFocusView(focusableViews)
                }
            }
        }

        identificationInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusView(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    initFocusView(focusableViews)
                }
            }
        }

        certificateFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusView(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    initFocusView(focusableViews)
                }
            }
        }

        businessLicenseFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusView(focusableViews)
            } else {
                thread {
                    countDownLatch.await()
                    initFocusView(focusableViews)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_auth_info
    }

    /**
     * Hands the type loaded from the server to the contact fragment's type selector. An empty
     * string is passed when the submission has no type.
     */
    private fun initMerchantType(merchantType: String) {
        authContactInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initSelectMrchType(merchantType)
            } else {
                thread {
                    countDownLatch.await()
                    initSelectMrchType(merchantType)
                }
            }
        }
    }

    /**
     * 初始化相应的布局
     *
     */
    private fun initPhotoView(selectMerchantType: String) {
        // Clearing first drops photos from a previously selected type. The contact fragment
        // contributes photos for every type; the selected type then decides which other fragments
        // add theirs.
        photoImgList.clear()
        authContactInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initContactPhotoView(photoImgList, authType, imgOnClickListener)
            } else {
                thread {
                    countDownLatch.await()
                    initContactPhotoView(photoImgList, authType, imgOnClickListener)
                }
            }
        }
        // For example, TYPE_SMALL adds store photos only, while TYPE_GOVERMENT and TYPE_OTHER add
        // identification and certificate photos. An unknown type leaves only the contact photos.
        when (selectMerchantType) {
            AuthMrchType.TYPE_COMPANY,
            AuthMrchType.TYPE_PERSON ->{
                businessLicenseFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener)
                        }
                    }
                }

                identificationInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener)
                        }
                    }
                }

            }
            AuthMrchType.TYPE_SMALL -> {
                storeInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener)
                        }
                    }
                }
            }

            AuthMrchType.TYPE_GOVERMENT -> {
                identificationInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener)
                        }
                    }
                }
                certificateFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        // Only the certificate fragment is also told the selected type, so it can
                        // choose its photos for government or other merchants.
                        initPhotoView(photoImgList, imgOnClickListener, selectMerchantType)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener, selectMerchantType)
                        }
                    }
                }
            }
            AuthMrchType.TYPE_OTHER -> {
                identificationInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener)
                        }
                    }
                }
                certificateFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        initPhotoView(photoImgList, imgOnClickListener, selectMerchantType)
                    } else {
                        thread {
                            countDownLatch.await()
                            initPhotoView(photoImgList, imgOnClickListener, selectMerchantType)
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs after each single photo is picked: it records whether that slot needs OCR, then uploads
     * it.
     */
    private fun gotoSingleUpImgLoader() {
        isNextOcr = isNeedOcr(remarkClick)
        addSubmitPhotoPath()
    }

    /**
     * addSubmitPath builds the upload list from photoImgList and records each path's position in
     * pathMap. When the list is empty, a prompt to choose a picture is shown and nothing is
     * uploaded.
     */
    private fun addSubmitPhotoPath() {
        val pathList = addSubmitPath(photoImgList, pathMap)
        if (pathList.isNotEmpty()) {
            // Photos whose slot needs OCR are uploaded with an extra false argument; all others
            // use the one-argument form.
            if (isNextOcr) {
                submitImage(pathList, false)
            } else {
                submitImage(pathList)
            }
        } else {
            ToastUtils.toast("请选择图片")
        }

    }


    /**
     * A touch outside every registered focusable view clears the current focus and hides the soft
     * keyboard. The event is then dispatched normally either way, so taps still reach their
     * targets.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Coordinates are truncated to whole pixels before touchOnView tests them against each
        // view.
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        val isTouchFocus = focusableViews.any { touchOnView(it, x, y) }
        if (!isTouchFocus) {
            currentFocus?.let {
                it.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 上传文件
     */
    private fun upLoadImageFile() {
        // When any photo still needs uploading, isNext makes updataInfo go on to submission after
        // the upload returns. Otherwise submission starts at once.
        if (isNeedUpdatePhotoImage(photoImgList)) {
            //有图片需要上传
            isNext = true
            addSubmitPhotoPath()
        } else {
            gotoNextModify()
        }

    }

    /**
     * Copies the form of each of the five fragments into the matching section of authMerchDetail,
     * hidden sections included, after setting mercType from the current selection. The copy is
     * finished on return only for fragments whose latch is already at zero; the others copy later
     * on their own threads.
     */
    private fun getInputValues() {
        authMerchDetail.mercType = selectMerchantType
        authContactInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                CopyUtils.copyField(getInputContactInfo(), authMerchDetail.contactInfo)
            } else {
                thread {
                    countDownLatch.await()
                    CopyUtils.copyField(getInputContactInfo(), authMerchDetail.contactInfo)
                }
            }
        }

        businessLicenseFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                CopyUtils.copyField(getInputLicenseInfo(), authMerchDetail.businessLicenceInfo)
            } else {
                thread {
                    countDownLatch.await()
                    CopyUtils.copyField(getInputLicenseInfo(), authMerchDetail.businessLicenceInfo)
                }
            }

        }

        certificateFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                CopyUtils.copyField(getInputCertificateValues(), authMerchDetail.certificateInfo)
            } else {
                thread {
                    countDownLatch.await()
                    CopyUtils.copyField(getInputCertificateValues(), authMerchDetail.certificateInfo)
                }
            }
        }

        identificationInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                CopyUtils.copyField(getInputIdentifyValues(), authMerchDetail.identificationInfo)
            } else {
                thread {
                    countDownLatch.await()
                    CopyUtils.copyField(getInputIdentifyValues(), authMerchDetail.identificationInfo)
                }
            }
        }

        storeInfoFragment.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                CopyUtils.copyField(getInputStoreValues(), authMerchDetail.storeInfo)
            } else {
                thread {
                    countDownLatch.await()
                    CopyUtils.copyField(getInputStoreValues(), authMerchDetail.storeInfo)
                }
            }
        }
    }

    /**
     * Upload callback. For each remark in pathMap, the matching photo that still needs updating
     * takes its ID from filePaths at position value minus one, is marked as uploaded and is passed
     * to gotoOcr. Example: pathMap {33→1, 34→2} with filePaths [p1, p2] gives remark 33 the ID p1
     * and remark 34 the ID p2.
     */
    override fun updataInfo(filePaths: MutableList<String>) {
        pathMap.forEach { (key, value) ->
            photoImgList.forEach {
                // An entry whose position is beyond filePaths is skipped, and that photo keeps
                // isNeedUpdate true, so a later commit uploads it again.
                if (key == it.remark && it.isNeedUpdate && value - 1 < filePaths.size) {
                    it.isNeedUpdate = false
                    it.imgePicId = filePaths[value - 1]
                    gotoOcr(key, filePaths[value - 1], it.imgName)
                }
            }
        }
        // Only an upload started by commit goes on to submission. isNext is reset first so a later
        // single-photo upload does not resubmit.
        if (isNext) {
            isNext = false
            gotoNextModify()
        }
    }

    /**
     * Called with the chosen image. The bitmap goes into the slot remembered in remarkClick, and
     * that photo is uploaded straight away.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        updatePhotoImageView(remarkClick, bitmap, picLoadType, photoImgList)
        gotoSingleUpImgLoader()
    }

    //下一步操作
    private fun gotoNextModify() {
        // Order matters here: inputs are copied from the fragments and photo IDs filled in before
        // the presenter checks the request. Nothing is submitted unless checkCommitValue returns
        // true.
        getInputValues()
        addCommitImg()

        presenter?.run {
            if (checkCommitValue(authType, authMerchDetail)) {
                commitAuth()
            }
        }

    }

    //提交前把所有图片的ID回填到请求参数中
    private fun addCommitImg() {

        // All five sections receive IDs from the full photo list, whatever merchant type is
        // selected.
        AddPathUtil.setPatIdtoReqBean(photoImgList, authMerchDetail.contactInfo)
        AddPathUtil.setPatIdtoReqBean(photoImgList, authMerchDetail.businessLicenceInfo)
        AddPathUtil.setPatIdtoReqBean(photoImgList, authMerchDetail.certificateInfo)
        AddPathUtil.setPatIdtoReqBean(photoImgList, authMerchDetail.identificationInfo)
        AddPathUtil.setPatIdtoReqBean(photoImgList, authMerchDetail.storeInfo)
    }

    //图片点击Listener
    val imgOnClickListener: (View, PhotoImageBean) -> Unit =
            { _: View, bean: PhotoImageBean ->
                this.remarkClick = bean.remark
                showChooseDialog(remarkClick)
            }

    /**
     * 提交ocr之后 回填OCR识别的结果
     */
    private fun updateOcrInfo(info: OcrInfoRspParam, remarkKey: Int) {
        // Only ocrStatus "1" fills the form. Business cards go to the licence fragment. ID and
        // bank cards go to both the contact and identification fragments, which receive remarkKey
        // to tell which slot was read. Other card types are ignored.
        if (info.ocrStatus == "1") {
            when (info.cardType) {
                CardType.BUSINESS_CARD.type -> {
                    businessLicenseFragment.apply {
                        println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                        if (countDownLatch.count.toInt() == 0) {
                            updateDataByOcrInfo(info.cardInfo)
                        } else {
                            thread {
                                countDownLatch.await()
                                updateDataByOcrInfo(info.cardInfo)
                            }
                        }
                    }
                }
                CardType.ID_CARD.type, CardType.BANK_CARD.type -> {
                    authContactInfoFragment.apply {
                        println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                        if (countDownLatch.count.toInt() == 0) {
                            updateContactInfoByOcr(info.cardInfo, remarkKey)
                        } else {
                            thread {
                                countDownLatch.await()
                                updateContactInfoByOcr(info.cardInfo, remarkKey)
                            }
                        }
                    }

                    identificationInfoFragment.apply {
                        println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                        if (countDownLatch.count.toInt() == 0) {
                            updateIdentificationInfoByOcr(info.cardInfo, remarkKey)
                        } else {
                            thread {
                                countDownLatch.await()
                                updateIdentificationInfoByOcr(info.cardInfo, remarkKey)
                            }
                        }

                    }
                }
            }

        } else {
            // A failed recognition is only logged; the form keeps whatever the user entered.
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }

    }


    /**
     * 提交认证信息
     */
    private fun commitAuth() {
        // A null merchNo is sent as an empty string. The success callback opens the result screen
        // with the success message.
        presenter?.submitAuthMerchantInfo(authType, merchNo
                ?: "", authMerchDetail) {
            ModifyAuthInfoResultActivity.start(this, "提交成功")
        }
    }

    /**
     * 根据不同的类型 查询不同的详情
     *
     */
    private fun getAuthSubmitInfo() {
        // The callback copies the response into authMerchDetail before passing its type to the
        // contact fragment, so the data is in place when the form is laid out for that type.
        presenter?.getAuthCommitInfo(authType, merchNo ?: "") {
            copyMerchantDetail(it)
            //更新信息;
            initMerchantType(it.mercType ?: "")
        }
    }

    /**
     * A null response leaves authMerchDetail unchanged. The server's sections are copied into the
     * sub-objects created in initView instead of replacing them.
     */
    private fun copyMerchantDetail(authSubmitInfo: AuthSubmitMerchInfo?) {
        authSubmitInfo?.run {
            authMerchDetail.apply {
                mercType = authSubmitInfo.mercType
                CopyUtils.copyField(authSubmitInfo.contactInfo, contactInfo)
                CopyUtils.copyField(authSubmitInfo.businessLicenceInfo, businessLicenceInfo)
                CopyUtils.copyField(authSubmitInfo.certificateInfo, certificateInfo)
                CopyUtils.copyField(authSubmitInfo.storeInfo, storeInfo)
                CopyUtils.copyField(authSubmitInfo.identificationInfo, identificationInfo)
            }
        }
    }

    /**
     * Fills the fragments for the selected type from the loaded submission; an unknown type fills
     * nothing. TYPE_SMALL gives the contact fragment the identification section plus the contact
     * store telephone, or an empty string when that is absent.
     */
    private fun updateBySubmitInfo(authMerchDetail: AuthSubmitMerchInfo?) {
        when (selectMerchantType) {
            AuthMrchType.TYPE_SMALL -> {
                authContactInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDadaByContactInfo(authMerchDetail?.identificationInfo,
                                authMerchDetail?.contactInfo?.storeCntTel ?: "")
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDadaByContactInfo(authMerchDetail?.identificationInfo,
                                    authMerchDetail?.contactInfo?.storeCntTel ?: "")
                        }
                    }
                }
                storeInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDataByStoreInfo(authMerchDetail?.storeInfo)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDataByStoreInfo(authMerchDetail?.storeInfo)
                        }
                    }
                }
            }
            AuthMrchType.TYPE_PERSON,
            AuthMrchType.TYPE_COMPANY -> {

                authContactInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDadaByContactInfo(authMerchDetail?.contactInfo)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDadaByContactInfo(authMerchDetail?.contactInfo)
                        }
                    }
                }
                identificationInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDataByIdentificationInf(authMerchDetail?.identificationInfo, selectMerchantType, authType)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDataByIdentificationInf(authMerchDetail?.identificationInfo, selectMerchantType, authType)
                        }
                    }
                }
                businessLicenseFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDataByLicenseInfo(authMerchDetail?.businessLicenceInfo)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDataByLicenseInfo(authMerchDetail?.businessLicenceInfo)
                        }
                    }
                }
            }
            AuthMrchType.TYPE_GOVERMENT,
            AuthMrchType.TYPE_OTHER -> {
                authContactInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDadaByContactInfo(authMerchDetail?.contactInfo)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDadaByContactInfo(authMerchDetail?.contactInfo)
                        }
                    }
                }
                identificationInfoFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        updateDataByIdentificationInf(authMerchDetail?.identificationInfo, selectMerchantType, authType)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateDataByIdentificationInf(authMerchDetail?.identificationInfo, selectMerchantType, authType)
                        }
                    }
                }
                certificateFragment.apply {
                    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                    if (countDownLatch.count.toInt() == 0) {
                        // A missing certificate section is replaced by an empty
                        // AuthCertificateInfo, so the fragment always receives a value.
                        updateViewDataByCertification(authMerchDetail?.certificateInfo
                                ?: AuthCertificateInfo(), selectMerchantType)
                    } else {
                        thread {
                            countDownLatch.await()
                            updateViewDataByCertification(authMerchDetail?.certificateInfo
                                    ?: AuthCertificateInfo(), selectMerchantType)
                        }
                    }
                }
            }
        }


    }


    /**
     * 记录选中的商户类型
     */
    fun updateSelectMerchType(merchantType: String) {
        // Entry point when the type changes: store the type, fill the fragments, then call
        // updateView. updateView rebuilds the photo list and fills the fragments a second time
        // once the photo views are set up.
        selectMerchantType = merchantType
        updateBySubmitInfo(authMerchDetail)
        updateView(merchantType)
    }

    /**
     * Frame visibility by type: COMPANY and PERSON show licence and identification; SMALL shows
     * only store info; GOVERMENT and OTHER show certificate and identification. The contact frame
     * is never changed here, and an unknown type leaves visibility as it was.
     */
    private fun updateView(selectMerchantType: String) {
        when (selectMerchantType) {
            AuthMrchType.TYPE_COMPANY,
            AuthMrchType.TYPE_PERSON -> {
                findViewById<FrameLayout>(R.id.frameStoreInfo).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frameCertificate).visibility = View.GONE

                findViewById<FrameLayout>(R.id.frameLicence).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frameIdentify).visibility = View.VISIBLE


            }
            AuthMrchType.TYPE_SMALL -> {
                findViewById<FrameLayout>(R.id.frameStoreInfo).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.frameCertificate).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frameLicence).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frameIdentify).visibility = View.GONE


            }
            AuthMrchType.TYPE_GOVERMENT,
            AuthMrchType.TYPE_OTHER -> {

                findViewById<FrameLayout>(R.id.frameStoreInfo).visibility = View.GONE

                findViewById<FrameLayout>(R.id.frameCertificate).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frameLicence).visibility = View.GONE

                findViewById<FrameLayout>(R.id.frameIdentify).visibility = View.VISIBLE

            }
        }
        // Photos are rebuilt after visibility so that photoImgList matches the sections now shown;
        // the fragments are then filled again from the loaded submission.
        initPhotoView(selectMerchantType)
        updateBySubmitInfo(authMerchDetail)
    }


    /**
     * 根据不同的fileRemark 来进行调用ocr
     *
     * @param remarkKey 不同的图片值
     * @param path      PIC ID
     * @param merPicType 上传文件的时候的key
     */
    private fun gotoOcr(remarkKey: Int, path: String, merPicType: String?) {
        // Maps the photo remark to an OCR card type and, for ID cards, a side. REMARK_IMG_LICENSE
        // and 32 map to the business card type, 33 and 38 to ID card side "0", and 34 and 39 to
        // side "1". Any other remark yields no card type, so no query is made.
        var cardType: String? = null
        var idCardType: String? = null
        when (remarkKey) {
            ImageRemarkKey.REMARK_IMG_LICENSE -> {
                cardType = CardType.BUSINESS_CARD.type
            }

            33, 38 -> {
                cardType = CardType.ID_CARD.type
                idCardType = "0"
            }

            34, 39 -> {
                cardType = CardType.ID_CARD.type
                idCardType = "1"
            }

            32 ->
                cardType = CardType.BUSINESS_CARD.type

            else -> {
            }
        }
        // OCR is queried only when there is a card type and isNextOcr is set. The result comes
        // back through updateOcrInfo with the same remarkKey, and the uploaded file key is passed
        // as merPicType.
        if (!cardType.isNullOrEmpty() && isNextOcr) {
            presenter?.ocrInfoQuery({
                this.cardType = cardType
                this.cardSide = idCardType
                this.picId = path
            }, merPicType) {
                updateOcrInfo(it, remarkKey)
            }

        }
    }

    /**
     * 判断是否图片是否需要进行OCR识别
     *
     * @return 是否需要进行OCR识别
     */
    private fun isNeedOcr(remark: Int): Boolean {
        // Returns true only for remarks 32, 33, 34, 38 and 39. Any other value returns false, so
        // isNextOcr turns off and the upload skips OCR.
        return when (remark) {
            32, 33, 34, 38, 39 ->
                true
            else ->
                false
        }
    }
}
