/*
 * Shows one open-card record whose id comes from the "OPEN_CARD_ID" extra. When the detail
 * response arrives, it fills the text views. It then chooses the status icon and the extra rows
 * from the "OPEN_CARD_STATUS" extra, and hides the store-name and pre-branch rows when they are
 * empty. A second query, for register status, runs inside the first callback so it can use the
 * loaded detail. If the record failed and the register status is "1", the toolbar gets an update
 * action that opens OpenCardRegisteredActivity with this detail.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AccountType
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_open_card_detail.*

import net.welvenia.android.uikit.UIKitToolbar

class OpenCardDetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_open_card_detail

    override fun getTitleId() = R.string.open_card_detail

    override fun initView() {
        val openCardInterface = OpenCardInterfaceImpl(this)

        openCardInterface.openCardDetail(OpenCardDetailReqParam(intent.getStringExtra("OPEN_CARD_ID"))) { response ->
            val detail = response.respDetail ?: OpenCardDetail()
            val toolbar = findViewById<UIKitToolbar>(R.id.toolBar)
            openCardInterface.queryOpenCardStatus {
                // The update action is added only when both checks pass: the record's own status
                // is the fail code, and the register status is "1". Otherwise the toolbar stays
                // unchanged.
                if (detail.openCardStatus == OpenCardStatus.TYPE_FAIL.code) {
                    if (it.respDetail?.openCardRegisterStatus == "1") {
                        toolbar.setRightActionText(getString(R.string.comm_update))
                        toolbar.setRightActionListener {l ->
                            val intent = Intent(this@OpenCardDetailActivity, OpenCardRegisteredActivity::class.java)
                            // The whole detail goes to the next screen as one Gson JSON string
                            // under "OPEN_CARD_FAIL_DATA".
                            intent.putExtra("OPEN_CARD_FAIL_DATA", Gson().toJson(detail))
                            startActivity(intent)
                        }
                    }
                }
            }
            tvOPDetStoreName.text = detail.storeName
            tvOPDetStoreCode.text = detail.internalShopCode
            // Any accountType other than the public code, including null, shows the private type
            // name.
            tvOPDetAccountType.text = if (detail.accountType == AccountType.TYPE_PUBLIC.code) AccountType.TYPE_PUBLIC.typeName else AccountType.TYPE_PRIVATE.typeName
            tvOPDetName.text = detail.openCardName
            tvOPDetTel.text = detail.openCardTel
            tvOPDetIDCard.text = detail.openCardIdCard
            tvOPDetBusAddress.text = detail.address
            tvOPDetBranch.text = detail.branchName
            tvOPDetPreBranch.text = detail.preOpenCardBankName
            tvOPDetCheckTime.text = detail.registerTime
            tvOPDetCheckName.text = detail.registerPerson
            // The icon and the visible rows follow this intent extra, not detail.openCardStatus,
            // which is checked only for the toolbar action.
            val status = intent.getStringExtra("OPEN_CARD_STATUS")
            if (status == OpenCardStatus.TYPE_DEFAULT.code) {
                imOPDet.setImageResource(R.mipmap.ic_op_default)
            } else if (status == OpenCardStatus.TYPE_SUCCESS.code) {
                tvOPDetCardNo.visibility = View.VISIBLE
                tvOPDetProcessTime.visibility = View.VISIBLE
                imOPDet.setImageResource(R.mipmap.ic_op_suc)
            } else if (status == OpenCardStatus.TYPE_FAIL.code) {
                tvOPDetProcessTime.visibility = View.VISIBLE
                tvOPDetFailReason.text = detail.failReason
                tvOPDetFailReason.visibility = View.VISIBLE
                imOPDet.setImageResource(R.mipmap.ic_op_fail)
            } else {
                // An unrecognised status hides the actual-branch row and sets no icon.
                tvOPDetActualBranch.visibility = View.GONE
            }
            // These texts are set whatever the status, even when their rows stay hidden.
            tvOPDetProcessTime.text = detail.handleTime
            tvOPDetActualBranch.text = detail.openCardBankName
            tvOPDetCardNo.text = detail.cardNo
            //如果没有门店名称，只有门店编号
            if (detail.storeName.isNullOrEmpty()) {
                tvOPDetStoreName.visibility = View.GONE
                // The store-code row then shows openCardName in place of internalShopCode.
                tvOPDetStoreCode.text = detail.openCardName
            }
            if (detail.preOpenCardBankName.isNullOrEmpty()) {
                tvOPDetPreBranch.visibility = View.GONE
            }
        }
    }
}
