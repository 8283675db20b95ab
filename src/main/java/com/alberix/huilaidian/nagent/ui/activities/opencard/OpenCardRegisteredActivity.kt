/*
 * Runs a form for resubmitting a card-opening application: branch, pre-opening bank, policy,
 * applicant name, phone, ID number, address and four supplementary photos, sent together through
 * openCardSubmit. initView wires the click handlers, sets field labels and limits, and loads the
 * policy list. When an OpenCardDetail arrives as JSON in the "OPEN_CARD_FAIL_DATA" extra, initView
 * also fills the form from it and sets isModify. Branch picks come back through onActivityResult,
 * where the result code decides whether firstOrgCode/firstOrgName or childNo is updated. Photos go
 * from displayImage to addSubmitPath for upload, and updateInfo writes the returned URLs into the
 * photo beans by remark.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Html
import android.text.InputType
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrg
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitReqParam
import com.alberix.huilaidian.nagent.trans.respbean.PolicyInfo
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListReqParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.bean.FileBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewEasy
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_open_card_check.*

import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.toast

class OpenCardRegisteredActivity : BasePhotoActivity() {
    private var openCardInterfaceImpl: OpenCardInterfaceImpl? = null
    /**
     * Remark of the photo slot last tapped; displayImage uses it to choose which bean receives the
     * new bitmap.
     */
    private var remarkClick = 0
    private var openCardId: String? = null
    /**
     * Empty means the merchant is not yet registered; only then can the branch picker be opened,
     * and a non-empty value loaded in initView also disables the branch field.
     */
    private var mrchNo: String? = ""
    private var childNo: String? = ""
    private var firstOrgCode: String? = null
    private var firstOrgName: String? = null
    private var orgCode: String? = null
    private var policyId: String? = null
    /**
     * Index in mList of the last chosen policy, handed back to the dialog so it opens on that row;
     * clearing the policy does not reset it.
     */
    private var selectPosition = 0
    /**
     * Stays null until the getPolicyList callback runs, so a tap before then shows the "no policy"
     * toast.
     */
    private var mList: ArrayList<PolicyInfo>? = null
    /**
     * Filled by initPhoto with remarks 40 to 43 in that order; the submit handler reads indices 0
     * to 3 directly, so it needs all four beans.
     */
    val photoImgList: MutableList<PhotoImageBean> = ArrayList()
    /**
     * Keyed by photo remark; updateInfo treats each value as a 1-based position in the uploaded
     * URL list.
     */
    val pathMap: MutableMap<Int, Int> = mutableMapOf()
    private var isModify = false

    override fun getLayoutId(): Int {
        return R.layout.activity_open_card_check
    }

    override fun getTitleId(): Int {
        return R.string.open_card_check
    }

    /**
     * Builds the upload list from the photo beans and pathMap, then uploads it with submitImage;
     * an empty list only shows the "please choose an image" toast.
     */
    private fun addSubmitPath() {
        val addSubmitImgPath = addSubmitImgPath(photoImgList, pathMap)
        if (addSubmitImgPath.size > 0)
        {
           submitImage(addSubmitImgPath)
        }
        else{
            ToastUtils.toast("请选择图片")
        }
    }

    private fun onClickEvent() {
        // The AppConfig flags tell the shared picker screens which mode to run in; both pickers
        // use CODE_FOR_BANK, so onActivityResult tells them apart by result code.
        opRegisterBranch.onClick {
            if (mrchNo.isNullOrEmpty()) {
                AppConfig.setBooleanValue("IS_SEL_BANK", true)
                AppConfig.setBooleanValue("IS_SEL_PRE_BRANCH", false)
                val i= Intent(this, OpenCardSelectBranchActivity::class.java)
                startActivityForResult(i, CODE_FOR_BANK)
            }
        }

        opRegisterPreBank.onClick {
            // A pre-opening bank depends on the branch, so the picker receives firstOrgCode and
            // orgCode and refuses to open until a branch name is set.
            if (firstOrgName.isNullOrEmpty()) {
                toast("请先选择开卡分行")
                return@onClick
            }
            AppConfig.setBooleanValue("IS_SEL_BANK", false)
            AppConfig.setBooleanValue("IS_SEL_PRE_BRANCH", true)
            val i= Intent(this, OpenCardSelectPreBankActivity::class.java)
            i.putExtra("OPEN_CARD_FIRST_ORG_CODE", firstOrgCode)
            i.putExtra("MERCHANT_ORG_CODE", orgCode)
            this@OpenCardRegisteredActivity.startActivityForResult(i, CODE_FOR_BANK)
        }

        val newActivityCom = opRegisterActivity
        val imgDeletePolicyName = imgDeletePolicyName
        llPolicyName.onClick {
            if (mList.isNullOrEmpty()) {
                toast("无政策可供选择，可咨询相关人员了解最新政策详情")
                return@onClick
            }
            val dialog = OpenCardPolicyDialog<PolicyInfo>()
            dialog.addNegativeButton()
            dialog.data = mList
            dialog.itemSelectedPosition = selectPosition
            // Choosing a policy stores its id, shows its name and reveals the delete icon.
            dialog.itemClickListener = { bottomSheet, position, policyBean ->
                selectPosition = position
                policyId = policyBean.policyId
                newActivityCom.text = policyBean.policyName
                imgDeletePolicyName.visibility = View.VISIBLE
                bottomSheet.dismiss()
            }
            dialog.show(supportFragmentManager, "dialog")
        }
        imgDeletePolicyName.onClick {
            imgDeletePolicyName.visibility = View.GONE
            newActivityCom.text = ""
            // Clearing leaves policyId as an empty string rather than null, and that is what the
            // submit request then carries.
            policyId = ""
        }

        //已注册重新提交
        btnOPSubmit.onClick {
            if (firstOrgName.isNullOrEmpty()) {
                toast("请选择开卡分行")
                return@onClick
            }
            if (opRegisterName.text.toString().isEmpty()) {
                toast("请填写开卡人姓名")
                return@onClick
            }
            if (opRegisterTel.text.toString().isEmpty()) {
                toast("请填写开卡人联系方式")
                return@onClick
            }
            if (opRegisterId.text.toString().isEmpty()) {
                toast("请输入开卡人身份证号码")
                return@onClick
            }
            if (opRegisterAddress.text.toString().isEmpty()) {
                toast("请填写实际经营地址")
                return@onClick
            }
            val tel=opRegisterTel.text.toString()
            val id=opRegisterId.text.toString()
            // Only lengths are checked here: a 10-character phone or a 17-character ID is
            // rejected, while the allowed characters come from the input filters set in initView.
            if (tel.length != 11 || id.length != 18) {
                toast("输入格式有误!")
                return@onClick
            }
            // Photo ids are read by fixed index, matching the remark order 40 to 43 from
            // initPhoto.
            val req= OpenCardSubmitReqParam(mrchNo,
                firstOrgCode,childNo, opRegisterName.text.toString(),tel,id,opRegisterAddress.text.toString(),
                orgCode,openCardId,policyId,photoImgList[0].imgePicId,
                photoImgList[1].imgePicId,photoImgList[2].imgePicId,photoImgList[3].imgePicId)
            OpenCardInterfaceImpl(this).openCardSubmit(req) {
                // The flag must be read before the activity's intent is replaced on the next line,
                // because the new Intent carries no extras.
                val navFlag = intent.getBooleanExtra("ACCEPT_RECORD_NAV", false)
                intent = Intent(this, OpenCardTabActivity::class.java)
                if (navFlag) this@OpenCardRegisteredActivity.setResult(Activity.RESULT_OK, intent)
                //拒绝后重新提交，也是回到主页
                if (isModify) {
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    this@OpenCardRegisteredActivity.startActivity(intent)
                }
                this@OpenCardRegisteredActivity.finish()
            }
        }
    }

    /**
     * Records the slot's remark and then calls the base-class dialog with that remark.
     */
    private fun showChooseDialog(bean: PhotoImageBean) {
        remarkClick = bean.remark
        showChooseDialog(bean.remark)
    }

    /**
     * Must run only once: initView calls it either inside the resubmission branch or, when the
     * list is still empty, at the end, so the beans are never added twice.
     */
    private fun initPhoto() {
        val imgExtraLogo1=findViewById<UIKitFormItemImage>(R.id.img_extra_logo1)
        photoImgList.add(PhotoImageBean(40, imgExtraLogo1.imageText,null,imgExtraLogo1,
            R.mipmap.ic_photo_extra1))
        val imgExtraLogo2=findViewById<UIKitFormItemImage>(R.id.img_extra_logo2)
        photoImgList.add(PhotoImageBean(41, imgExtraLogo2.imageText,null,imgExtraLogo2,
            R.mipmap.ic_photo_extra2))
        val imgExtraLogo3=findViewById<UIKitFormItemImage>(R.id.img_extra_logo3)
        photoImgList.add(PhotoImageBean(42, imgExtraLogo3.imageText,null,imgExtraLogo3,
            R.mipmap.ic_photo_extra3))
        val imgExtraLogo4=findViewById<UIKitFormItemImage>(R.id.img_extra_logo4)
        photoImgList.add(PhotoImageBean(43, imgExtraLogo4.imageText,null,imgExtraLogo4,
            R.mipmap.ic_photo_extra4))
        photoImgList.forEach { bean ->
            bean.imgView?.setImageClickListener {
                remarkClick = bean.remark
                showChooseDialog(bean)
            }
        }
    }

    /**
     * The bitmap is placed in the bean whose remark equals remarkClick, and then every collected
     * path is submitted for upload again.
     */
    public override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
         updatePhotoImageView(remarkClick,bitmap, picLoadType,photoImgList)
        addSubmitPath()
    }

    override fun updataInfo(filePaths: MutableList<String>) {
    }

    override fun initView() {
        onClickEvent()
        opRegisterName.setLabel(Html.fromHtml("<font color=\"#818181\">姓名</font><font color=\"#FF0000\">*</font>"))
        opRegisterTel.setLabel(Html.fromHtml("<font color=\"#818181\">联系方式</font><font color=\"#FF0000\">*</font>"))
        opRegisterId.setLabel(Html.fromHtml("<font color=\"#818181\">证件号</font><font color=\"#FF0000\">*</font>"))
        opRegisterAddress.setLabel(Html.fromHtml("<font color=\"#818181\">经营地址</font><font color=\"#FF0000\">*</font>"))
        opRegisterBranch.setLabel(Html.fromHtml("<font color=\"#818181\">开卡分行</font><font color=\"#FF0000\">*</font>"))
        // Phone and ID are capped at 11 and 18 characters, and the callback shows the format-error
        // toast.
        opRegisterTel.addMaxTextLength(11) {
            toast("输入格式有误!")
        }
        opRegisterId.addMaxTextLength(18) {
            toast("输入格式有误!")
        }
        // Allows only digits plus x or X, so the ID field accepts a trailing check letter.
        opRegisterId.setDigits("0123456789xX")
        opRegisterTel.setInputType(InputType.TYPE_CLASS_NUMBER)
        opRegisterTel.setMaxLength(11)
        opRegisterId.setMaxLength(18)

        openCardInterfaceImpl = OpenCardInterfaceImpl(this)
        // The policy list loads asynchronously; a null list in the response becomes an empty list,
        // so the dialog shows its "no policy" toast.
        openCardInterfaceImpl?.getPolicyList(PolicyListReqParam(null, MerchantPartake)) {
            mList = it.respDetail?.list ?: ArrayList()
        }
        val mGson = Gson()
        val detailGson = intent.getStringExtra("OPEN_CARD_FAIL_DATA")
        if (!detailGson.isNullOrEmpty()) {
            val type = object : TypeToken<OpenCardDetail>() {}.type
            val detail = mGson.fromJson<OpenCardDetail>(detailGson, type)
            isModify = true
            mrchNo = detail.internalShopCode
            // A null branch code becomes an empty string, while the name is kept as it is.
            firstOrgCode = detail.branchCode ?: ""
            firstOrgName = detail.branchName
            childNo = detail.preOpenCardBankCode
            
            opRegisterActivity.text = detail.policyName
            opRegisterBranch.setText(firstOrgName)
            opRegisterPreBank.setText(detail.preOpenCardBankName)
            opRegisterName.setText(detail.openCardName)
            opRegisterTel.setText(detail.openCardTel)
            opRegisterId.setText(detail.openCardIdCard)
            opRegisterAddress.setText(detail.address)
            // The beans must exist before their picture ids are set by index below.
            initPhoto()
            photoImgList[0].imgePicId=detail.appurtenantMaterialOne
            photoImgList[1].imgePicId=detail.appurtenantMaterialTwo
            photoImgList[2].imgePicId=detail.supplementaryMaterialOne
            photoImgList[3].imgePicId=detail.supplementaryMaterialTwo
            // Shows the stored pictures; all four slots use ic_photo_extra1 as the placeholder
            // image.
            addImageViewEasy(
                this.img_extra_logo1,
                detail.appurtenantMaterialOne,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                this.img_extra_logo2,
                detail.appurtenantMaterialTwo,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                this.img_extra_logo3,
                detail.supplementaryMaterialOne,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                this.img_extra_logo4,
                detail.supplementaryMaterialTwo,
                R.mipmap.ic_photo_extra1
            )

            //是否进件
            if (!mrchNo.isNullOrEmpty()) {
                // A merchant that is already registered keeps its branch: the field is disabled
                // and its arrow icon removed.
                opRegisterBranch.isEnabled=false
                opRegisterBranch.setRightIcon(null)
            }
            openCardId = detail.openCardId
            orgCode = detail.orgCode
            policyId = detail.policyId
        }
        // New applications have no detail extra, so the photo slots are created here.
        if (photoImgList.isEmpty()) initPhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val instance = OpenCardInterfaceImpl(this)
        // A result with no Intent is ignored, so leaving a picker without returning data changes
        // nothing.
        data?.also { i ->
            when (resultCode) {
                // RESULT_CANCELED is the branch picker's answer; the branch name and code replace
                // the current ones.
                Activity.RESULT_CANCELED -> {
                    firstOrgName = i.getStringExtra("KEY_SEL_PRE_BANK")
                    opRegisterBranch.setText(firstOrgName)
                    //获取上级机构号
                    firstOrgCode = i.getStringExtra("KEY_SEL_PRE_BANK_CODE")
                    //根据上级机构号获取子级机构，并赋值给子级机构
                    firstOrgCode?.let {
                        // Fetches the branch's child organisations and takes the first one as the
                        // default pre-opening bank. An empty list sets childNo to "" but leaves
                        // the old label on screen.
                        instance.getChildOrg(ChildOrgReqParam(it)){
                            // respDetail is written back to JSON and parsed again as
                            // List<ChildOrg> to get a typed list.
                            val json = Gson().toJson(it.respDetail)
                            val type = object : TypeToken<List<ChildOrg>>() {}.type
                            val detailList = Gson().fromJson<List<ChildOrg>>(json, type)
                            if (!detailList.isNullOrEmpty()) {
                                childNo=detailList.first().orgCode
                                opRegisterPreBank.setText(detailList.first().orgName)
                            }
                            else
                                childNo=""
                        }
                    }
                }
                // RESULT_FIRST_USER is the pre-bank picker's answer: childNo is always replaced,
                // even with null, but the label changes only when a name came back.
                Activity.RESULT_FIRST_USER -> {
                    val preOpenCardBankName = i.getStringExtra("KEY_SEL_PRE_BANK")
                    childNo= i.getStringExtra("KEY_SEL_PRE_BANK_CODE")
                    if (!preOpenCardBankName.isNullOrEmpty()) {
                        opRegisterPreBank.setText(i.getStringExtra("KEY_SEL_PRE_BANK"))
                    }
                }
            }
        }
    }


    /**
     * For each pathMap entry, the bean with the matching remark gets the access URL at value minus
     * one. For example, entry 41 to 2 with two URLs gives the remark-41 bean url[1].
     */
    override fun updateInfo(filePaths: MutableList<String>, url: MutableList<FileBean>) {
        pathMap.forEach { entry ->
            for (photoImageBean in photoImgList) {
                if(entry.key==photoImageBean.remark&&(entry.value-1)<url.size)
                    photoImageBean.imgePicId=url[entry.value-1].accessUrl
            }
        }
    }

    companion object {
        /**
         * Request code shared by the branch and pre-bank pickers.
         */
        const val CODE_FOR_BANK = 14
        const val CODE_FOR_ACTIVITY = 13
        /**
         * Passed as the second argument of PolicyListReqParam when loading policies.
         */
        const val MerchantPartake = "1"
    }
}
