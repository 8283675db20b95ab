/*
 * Shows the details of one open-card acceptance record. The record id comes from the
 * "OPEN_CARD_ID" intent extra and is sent in a detail request. Its callback fills the text fields
 * and four image slots, then sets row visibility and the status icon from the "OPEN_CARD_STATUS"
 * extra. Inside that callback a second request fetches the registration status. The toolbar gets
 * an update action only when the status extra equals the TYPE_SUCCESS code and the registration
 * status is "1". That action opens OpenCardRegisteredActivity with the detail passed as JSON.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AccountType
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailReqParam
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.bean.addImageViewEasy
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * 开卡进件-受理详情
 */
class AcceptRecordDetailActivity : BasePhotoActivity() {
    override fun getLayoutId() = R.layout.activity_accept_record_detail

    override fun getTitleId() = R.string.open_card_check

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // One instance serves both the detail request and the nested status query.
        val openCardInterfaceImpl = OpenCardInterfaceImpl(this)
        openCardInterfaceImpl.openCardDetail(
            OpenCardDetailReqParam(
                intent.getStringExtra(
                    "OPEN_CARD_ID"
                )
            )
        ) {
            // A null respDetail is replaced by a fresh OpenCardDetail, so the field filling below
            // still runs rather than stopping.
            val detail = it.respDetail ?: OpenCardDetail()
            val toolBar = findViewById<UIKitToolbar>(R.id.toolBar)
            // This query is nested in the detail callback so the update action can capture detail.
            // Inside it, it is the status response and shadows the outer detail response.
            openCardInterfaceImpl.queryOpenCardStatus {
                // The status checked here is the one the caller put in the intent, not a value
                // from either response.
                if (intent.getStringExtra("OPEN_CARD_STATUS")
                    == OpenCardStatus.TYPE_SUCCESS.code
                ) {
                    // 登记状态为 "1" 时可修改后重新提交
                    if (it.respDetail?.openCardRegisterStatus == "1") {
                        toolBar.setRightActionText(getString(R.string.comm_update))
                        toolBar.setRightActionTextColor(Color.parseColor("#4245F3"))
                        toolBar.setRightActionListener {
                            // This local intent shadows the activity's intent, but only inside the
                            // listener.
                            val intent =
                                Intent(this, OpenCardRegisteredActivity::class.java)
                            intent.putExtra("ACCEPT_RECORD_NAV", true)
                            intent.putExtra(
                                "OPEN_CARD_FAIL_DATA",
                                Gson().toJson(detail)
                            )
                            // Request code 11 marks this launch in any result callback.
                            startActivityForResult(intent, 11)
                        }
                    }
                }
            }
            findViewById<UIKitFormItemText>(R.id.tvOPActivity).text = detail.policyName
            findViewById<TextView>(R.id.tvARDetCheckTime).text = detail.registerTime
            // The store-name field and tvOPDetName both show openCardName.
            findViewById<TextView>(R.id.tvOPDetStoreName).text = detail.openCardName
            findViewById<TextView>(R.id.tvOPReason).text = "失败原因：" + detail.acceptRefuseReason
            // Any accountType other than the public code, including null, is shown with the
            // private type name.
            findViewById<UIKitFormItemText>(R.id.tvOPDetAccountType).text =
                if (detail.accountType == AccountType.TYPE_PUBLIC.code)
                    AccountType.TYPE_PUBLIC.typeName else AccountType.TYPE_PRIVATE.typeName
            findViewById<UIKitFormItemText>(R.id.tvOPDetName).text = detail.openCardName
            findViewById<UIKitFormItemText>(R.id.tvOPDetIDCard).text = detail.openCardIdCard
            findViewById<UIKitFormItemText>(R.id.tvOPDetBusAddress).text = detail.address
            findViewById<UIKitFormItemText>(R.id.tvOPDetTel).text = detail.openCardTel
            findViewById<UIKitFormItemText>(R.id.tvOPDetBranch).text = detail.branchName
            findViewById<UIKitFormItemText>(R.id.tvOPDetPreBranch).text =
                detail.preOpenCardBankName
            findViewById<UIKitFormItemText>(R.id.tvOPDetActualBranch).text =
                detail.openCardBankName
            findViewById<TextView>(R.id.tvARDetHandleTime).text = detail.acceptTime
            // All four material slots use the same placeholder resource, ic_photo_extra1.
            addImageViewEasy(
                findViewById(R.id.img_extra_logo1),
                detail.appurtenantMaterialOne,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                findViewById(R.id.img_extra_logo2),
                detail.appurtenantMaterialTwo,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                findViewById(R.id.img_extra_logo3),
                detail.supplementaryMaterialOne,
                R.mipmap.ic_photo_extra1
            )
            addImageViewEasy(
                findViewById(R.id.img_extra_logo4),
                detail.supplementaryMaterialTwo,
                R.mipmap.ic_photo_extra1
            )
            // 根据状态显示处理时间、失败原因和状态图标
            when (intent.getStringExtra("OPEN_CARD_STATUS")) {
                OpenCardStatus.TYPE_DEFAULT.code -> {
                    findViewById<LinearLayout>(R.id.llHandleTime).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imOPDet).setImageResource(R.mipmap.accept_success)
                }
                OpenCardStatus.TYPE_SUCCESS.code -> {
                    findViewById<LinearLayout>(R.id.llHandleTime).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOPReason).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imOPDet).setImageResource(R.mipmap.accept_fail)
                }
            }

        }
    }


    override fun updataInfo(filePaths: MutableList<String>) {
    }

}
