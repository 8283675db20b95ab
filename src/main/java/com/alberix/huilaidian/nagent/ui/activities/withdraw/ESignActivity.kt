/*
 * Collects an agent's name, ID number, bank card, phone and two ID card photos, then asks the
 * server to sign an electronic withdrawal contract. The agent data arrives as JSON in the
 * "AGENT_DATA" extra and fills the form, and fields that already hold a value are locked. A picked
 * photo goes through displayImage to the upload in submitImage, and the returned file ids come
 * back through updateInfo into the photo entries. On submit, the form values and photo ids are
 * copied into the same AgentData and sent with eContractSign. Its callbacks share the timer and
 * dialog through timeDown and timeCancel.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AgentData
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePhoneActivity
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.openCardAddImageViewLoad
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.widget.dialog.ESigningDialog
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.toast

class ESignActivity: BasePhotoActivity() {

    private val accountWithdrawInterfaceImpl: AccountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)
    /**
     * Remark of the photo slot the user tapped last; displayImage uses it to decide which slot
     * gets the picked bitmap.
     */
    var remarkClick = 0
    /**
     * Front entry at index 0 and back entry at index 1, in the order initUpdateData adds them; the
     * submit handler reads them by those indexes.
     */
    private val photoImgList1: MutableList<PhotoImageBean> = mutableListOf()
    /**
     * Maps a photo remark to a 1-based position in the uploaded file list, e.g. value 2 makes
     * updateInfo read url[1].
     */
    val pathMap = mutableMapOf<Int, Int>()
    /**
     * Holds a timer only between timeDown and timeCancel; timeCancel uses null as the sign that no
     * signing wait is running.
     */
    var timer: Timer? = null
    var myDialog: ESigningDialog? = null

    /**
     * Views where a touch keeps the current focus; onTouchEvent checks the touch point against
     * each of them.
     */
    private var focusableViews: MutableList<View> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_e_sign
    }

    /**
     * For each remark-to-position pair, finds the photo entry with that remark and stores the
     * matching upload's file id. Positions past the end of url are skipped, e.g. value 3 with two
     * uploaded files changes nothing.
     */
    override fun updateInfo(filePaths: MutableList<String>, url: MutableList<FileBean>) {
        for (entry in pathMap) {
            for (picImg in photoImgList1) {
                if (entry.key == picImg.remark && entry.value - 1 < url.size) {
                    picImg.imgePicId = url[entry.value - 1].fileId
                }
            }
        }
    }

    override fun updataInfo(filePaths: MutableList<String>) {

    }

    /**
     * Builds the list of images to upload and starts the upload only when it is non-empty;
     * otherwise asks the user to pick an image.
     */
    private fun addSubmitPath() {
        val submitImgPath = addSubmitImgPath(photoImgList1, pathMap)
        if (submitImgPath.size > 0) {
            submitImage(submitImgPath)
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * A field becomes read-only when the bean already has a value for it, so only empty fields
     * stay open for input; null values are shown as empty text.
     */
    private fun initUpdateData(bean: AgentData?) {
        bean?.let {
            if (!it.agentLegalName.isNullOrEmpty()) {
                findViewById<UIKitFormItemInput>(R.id.itemESignName).setEditable(false)
            }
            if (!it.idCard.isNullOrEmpty()) {
                findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).setEditable(false)
            }
            if (!it.accountCode.isNullOrEmpty()) {
                findViewById<UIKitFormItemInput>(R.id.itemESignBankCard).setEditable(false)
            }
            if (!it.agentLegalPhone.isNullOrEmpty()) {
                findViewById<UIKitFormItemInput>(R.id.itemESignPhone).setEditable(false)
            }
            findViewById<UIKitFormItemInput>(R.id.itemESignName).setText(it.agentLegalName ?: "")
            findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).setText(it.idCard ?: "")
            findViewById<UIKitFormItemInput>(R.id.itemESignBankCard).setText(it.accountCode ?: "")
            findViewById<UIKitFormItemInput>(R.id.itemESignPhone).setText(it.agentLegalPhone ?: "")

            // Each entry starts with the id the bean already holds, so an unchanged photo still
            // sends its existing id on submit.
            photoImgList1.add(
                PhotoImageBean(
                    ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT,
                    findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_front).imageText,
                    imgView = findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_front),
                    defaultResId = R.mipmap.ic_photo_id_front
                ).apply { imgePicId = it.idCardFrontImg })
            photoImgList1.add(
                PhotoImageBean(
                    ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK,
                    findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_back).imageText,
                    imgView = findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_back),
                    defaultResId = R.mipmap.ic_photo_id_back
                ).apply { imgePicId = it.idCardBackImg })


            // Each slot stores its remark before opening the chooser, so the later displayImage
            // call knows its target.
            for (picImg in photoImgList1) {
                picImg.imgView?.setImageClickListener {
                    remarkClick = picImg.remark
                    showChooseDialog(remarkClick)
                }
            }
            // A server image is loaded only for a non-empty URL; otherwise the slot keeps its
            // default placeholder.
            if (!StringUtils.isEmpty(it.idCardFrontUrl)) {
                openCardAddImageViewLoad(
                    findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_front),
                    it.idCardFrontUrl,
                    R.mipmap.ic_photo_id_front
                )
            }

            if (!StringUtils.isEmpty(it.idCardBackUrl)) {
                openCardAddImageViewLoad(
                    findViewById<UIKitFormItemImage>(R.id.img_photo_settAcc_back),
                    it.idCardBackUrl,
                    R.mipmap.ic_photo_id_back
                )
            }
        }
    }


    override fun initView() {
        focusableViews.addAll(
            listOf(
                findViewById(R.id.formGroupESign),
            )
        )

        // Set editable first, because initUpdateData below locks the field again when the bean has
        // an ID number.
        findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).setEditable(true)

        findViewById<UIKitToolbar?>(R.id.toolBar)?.apply {
            setTitle("电子签约")
        }
        // Gson returns null for a missing extra, and the empty AgentData fallback makes sure
        // initUpdateData still builds both photo entries.
        val data = Gson().fromJson(intent.getStringExtra("AGENT_DATA"), AgentData::class.java) ?: AgentData()
        initUpdateData(data)

        findViewById<TextView>(R.id.tvESignHint).apply {
            val ss = SpannableString("《电子签约协议》")
            // Builds a new AgentData from the current name, ID and phone inputs, asks for the
            // protocol and opens the returned file URL as a contract page.
            val click = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bean = AgentData()
                    bean.agentLegalName = this@ESignActivity.findViewById<UIKitFormItemInput>(R.id.itemESignName).text.toString()
                    bean.idCard = this@ESignActivity.findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).text.toString()
                    bean.agentLegalPhone = this@ESignActivity.findViewById<UIKitFormItemInput>(R.id.itemESignPhone).text.toString()
                    accountWithdrawInterfaceImpl.queryKyProtocol(bean) {
                        EContractActivity.start(this@ESignActivity, it.fileUrl, title = "电子合同签约")
                    }
                }

                // Draws the link in the button color with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = resources.getColor(R.color.txt_btn_color)
                }
            }
            ss.setSpan(click, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = "提现前您需要同意并签署"
            append(ss)
            append("，否则无法进行提现，请确认。")
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<UIKitCommonButton>(R.id.btnESignSubmit).onClick {
            // Only the agreement checkbox and the ID number are checked here; the other fields are
            // sent as they are.
            if (!findViewById<CheckBox>(R.id.cbESign).isChecked) {
                toast(this, "请先同意协议")
                return@onClick
            }
            if (findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).text.isEmpty()) {
                toast(this, "请先输入身份证号")
                return@onClick
            }
            // Writes into the object parsed from the intent, so AgentData fields that have no form
            // input keep their received values.
            data.agentLegalName = findViewById<UIKitFormItemInput>(R.id.itemESignName).text.toString()
            data.idCard = findViewById<UIKitFormItemInput>(R.id.itemESignIdCard).text.toString()
            data.accountCode = findViewById<UIKitFormItemInput>(R.id.itemESignBankCard).text.toString()
            data.agentLegalPhone = findViewById<UIKitFormItemInput>(R.id.itemESignPhone).text.toString()
            data.idCardFrontImg = photoImgList1[0].imgePicId
            data.idCardBackImg = photoImgList1[1].imgePicId
            accountWithdrawInterfaceImpl.eContractSign(data, {
                // Starts a 60-second limit; if neither result callback runs before it ends, the
                // handler closes the dialog.
                timeDown(60)
                myDialog = ESigningDialog()
                myDialog?.let { dialog ->
                    setTitle("签约中，请稍候…")
                    dialog.show(supportFragmentManager, "submitESign")
                }
            }, {
                timeCancel()
                toast(this, "签约成功")
                // Finishing waits one second so the success toast can be seen first.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        this@ESignActivity.finish()
                    }
                }, 1000L)
            }, {
                // On failure the server message is shown, or empty text when it is null.
                timeCancel()
                toast(this, it.respMsg ?: "")
            })
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == ChangePhoneActivity.FINISH) {
                timeCancel()
            }
        }
    }

    /**
     * Schedules one run at an absolute time, e.g. timeCount 60 gives now plus 60000 ms. The Timer
     * thread only posts a message, and the handler does the cancel.
     */
    internal fun timeDown(timeCount: Int) {
        val endTime = System.currentTimeMillis() + timeCount * 1000
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val msg = handler.obtainMessage()
                msg.what = ChangePhoneActivity.FINISH
                msg.sendToTarget()
            }
        }, Date(endTime))
    }

    /**
     * The dialog is dismissed only when a timer was running and the dialog is visible. A second
     * call finds timer null and does nothing.
     */
    internal fun timeCancel() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
            if (myDialog != null && myDialog!!.isVisible) {
                myDialog!!.dismiss()
            }
        }
    }

    /**
     * Shows the bitmap in the tapped slot and starts the upload at once, so each pick triggers its
     * own upload.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        updatePhotoImageView(remarkClick, bitmap, picLoadType, photoImgList1)
        addSubmitPath()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        // Cancels the pending timer so no message reaches the handler after the activity is gone.
        timeCancel()
        super.onDestroy()
    }

    // Clears focus and hides the keyboard when the touch lands outside the form
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val x = event?.x?.toInt()
        val y = event?.y?.toInt()
        var onView = false
        if (focusableViews.size > 0) {
            // Stops at the first view that contains the touch point.
            for (view in focusableViews) {
                onView = touchOnView(view, x!!, y!!)
                if (onView) {
                    break
                }
            }
        }
        if (!onView) {
            currentFocus?.let {
                it.clearFocus()
                val mInputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                mInputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        // The event is always passed on to the default handling, whether or not focus was cleared.
        return super.onTouchEvent(event)
    }
}
