/*
 * Shows one gift-exchange record, lets the user attach voucher images and confirm its write-off,
 * then reports back to the caller. start serializes the record to JSON with Gson and puts it in an
 * extra. initView builds the image grid and goods list first, then decodes the extra and fills the
 * views through updateDetailView. The image list imgBeans, the canUpdateImage flag and the image
 * helpers are inherited from BaseVerifyActivty. The confirm dialog sends the exchange id and image
 * paths; the submit callback hides the button and finishes with result 1106 after a countdown.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodInfo
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ExchangeGoodInfoAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_exchange_gift_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ExchangeGiftDetailActivity : BaseVerifyActivty(), CoroutineScope by MainScope() {
    /**
     * Set from detail.exchangeCode and only used as the code highlighted in the confirm dialog.
     */
    private var mExchangeCode: String? = null
    /**
     * ExchangeGoodInfoAdapter holds this same list instance, so updateDetailView refills it in
     * place and then notifies instead of assigning a new list.
     */
    val mExchangeGoodsList = ArrayList<ExchangeGoodInfo>()

    override fun getTitleId(): Int {
        return R.string.comm_exchange_register
    }
    var exchangeGiftImpl: ExchangeGoodInterface? = null
    /**
     * Sent as exchangeId on submit; initView first reads it from the COINS_EXCH_CODE extra, but
     * updateDetailView then overwrites it with detail.exchangeId.
     */
    var coinsGetCode: String? = null

    companion object {
        const val EXCHANGE_GOOD_DETAIL = "EXCHANGE_GOOD_DETAIL"

        const val COINS_EXCH_CODE = "coinsExchCode"
        const val SPAN_COUNT = 2
        /**
         * The record travels as a JSON string, and the caller can match request code 1105 when the
         * page returns 1106.
         */
        fun start(
            activity: Activity,
            detail: ExChangeGoodRspParam
        ) {
            val intent = Intent(activity, ExchangeGiftDetailActivity::class.java)
            intent.putExtra(EXCHANGE_GOOD_DETAIL, Gson().toJson(detail))
            // request code for opening the detail page
            activity.startActivityForResult(
                intent,
                1105
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDetailView(detail: ExChangeGoodRspParam) {
        coinsGetCode = detail.exchangeId
        // Images stay editable only while the status equals the UN_VERIFY code; any other or null
        // status makes them read-only.
        canUpdateImage = detail.writeOffStatus == ExchangeState.UN_VERIFY.code
        mExchangeCode = detail.exchangeCode
        tvOrgName.text = detail.orgName
        tvState.text = detail.writeOffStatusName
        // A null status becomes -1, so updateState and updateBtnVerify still get an Int.
        updateState(tvState, detail.writeOffStatus ?: -1)
        tvSum.text = getString(R.string.comm_total_num, detail.goodsNum)
        tvCoinsAmount.text = detail.coinsAmount
        mExchangeGoodsList.clear()
        // Copies into the shared list, so the adapter keeps seeing the same instance.
        detail.exchangeGoodsList?.onEach {
            mExchangeGoodsList.add(it)
        }
        goodsView.adapter?.notifyDataSetChanged()
        itemShopName.setText(detail.shopName)
        itemShopPhone.setText(detail.shopPhone)
        itemOrgName.setText(detail.orgName)
        itemOrgPhone.setText(detail.orgPhone)
        itemOrgAddress.setText(detail.orgAdress)
        itemExchangeCode.setText(detail.exchangeCode)
        itemOrderNumber.setText(detail.orderNumber)
        itemExchangeDate.setText(detail.exchangeDate)
        // Write-off person and date are made visible only for VERIFY_SUCCESS; this method never
        // hides them.
        if(detail.writeOffStatus == ExchangeState.VERIFY_SUCCESS.code){
            itemWriteOffPersonnel.setText(detail.writeOffPersonnel)
            itemWriteOffPersonnel.visibility = View.VISIBLE

            itemWriteOffDate.setText(detail.writeOffDate)
            itemWriteOffDate.visibility = View.VISIBLE
        }
        // Rebuilds the image beans from the server's voucher list; a null fileName becomes an
        // empty string and each bean takes the current canUpdateImage value.
        imgBeans.clear()
        detail.voucherPicList?.onEach {
            val bean = ImageBean()
            bean.appealFileType = it.fileName ?: ""
            bean.fileID = it.fileCode
            bean.filePath = it.filePath
            bean.isUpdateImage = canUpdateImage
            imgBeans.add(bean)
        }
        updateImageView()
        updateBtnVerify(detail.writeOffStatus ?: -1)
    }

    private fun updateState(tvVerifyState: TextView, writeOffStatus: Int) {
        val state = ExchangeState.getState(writeOffStatus)
        // Only UN_VERIFY gets the orange style; every other state gets grey.
        when (state) {
            ExchangeState.UN_VERIFY -> {
                tvVerifyState.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF5E03")))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_un_verify)
            }
            else -> {
                tvVerifyState.setTextColor(ColorStateList.valueOf(Color.parseColor("#818181")))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_verify_normal)
            }
        }
    }

    /**
     * Shows the code in orange inside an HTML message; only the confirm button triggers the submit
     * request with exchangeId and the voucher file paths.
     */
    private fun verify(exchangeCode: String) {
        val spanned =
            HtmlCompat.fromHtml(
                "券码为<font color=\"#FF5E03\">${exchangeCode}</font>，请核对商户信息后，确认是否核销",
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            )

        popConfirmAndCancelDialog(
            "确认核销",
            spanned,
            onConfirmListener =  {
                val param = ExchangeGoodsSubmitReqParam()
                param.exchangeId = coinsGetCode
                param.voucherPic = imageBeanToFilePaths(imgBeans)
                exchangeGiftImpl?.getExchangeGoodsSubmit(param) {
                    ToastUtils.toast("核销成功")
                    // Status text and button are updated locally from WriteOffStatus instead of
                    // reloading the record.
                    tvState.text = WriteOffStatus.VERIFY_SUCCESS.stateName
                    updateBtnVerify(WriteOffStatus.VERIFY_SUCCESS.code)
                    timeDown()
                }
            }
        )
    }

    override fun initView() {
        coinsGetCode = intent.getStringExtra(COINS_EXCH_CODE)
        exchangeGiftImpl =
            ExchangeGoodsImpl(this)
        // A single empty bean gives the grid an item before the record loads; updateDetailView
        // clears it and rebuilds the list.
        imgBeans.add(ImageBean())
        var gridLayoutManager = GridLayoutManager(applicationContext, SPAN_COUNT)
        recyclerViewAdditional?.layoutManager = gridLayoutManager
        var adapter = AdditionalAdapter(imgBeans, this)
        recyclerViewAdditional.adapter = adapter
        setAdapterListener(adapter)

        // Both adapters are attached before updateDetailView runs, because it calls
        // notifyDataSetChanged on them.
        goodsView?.layoutManager = LinearLayoutManager(this) //LinearLayoutManager.VERTICAL默认垂直布局
        val exchangeGoodInfoAdapter = ExchangeGoodInfoAdapter(mExchangeGoodsList)
        goodsView.adapter = exchangeGoodInfoAdapter

        val detailStr = intent.getStringExtra(EXCHANGE_GOOD_DETAIL)
        val detail = Gson().fromJson(detailStr, ExChangeGoodRspParam::class.java)

        updateDetailView(detail)

        // The image check runs first; a null exchange code is shown as an empty string.
        btnVerify.onClick {
            if (checkImageCanVerify()) {
                verify(mExchangeCode ?: "")
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateImageView() {
        // The trailing add slot is added or refreshed only while images are editable; file names
        // are updated either way.
        if (canUpdateImage) {
            addOrUpdateLastBean(imgBeans = imgBeans)
        }
        updateAdditionalFilName(imgBeans)
        recyclerViewAdditional.adapter?.notifyDataSetChanged()
    }

    /**
     * The call with arguments resolves to the imported timeDown helper, not to this member, and
     * runs a countdown of 2 before finishing.
     */
    fun timeDown() {
        timeDown(
            2,
            processListener = { },
            finishedListener = {
                // result code reported back after a successful write-off
                setResult(1106)
                finish()
            })

    }

    /**
     * Only VERIFY_SUCCESS hides the button; every other code, including -1, keeps it visible.
     */
    fun updateBtnVerify(writeOffState: Int) {
        btnVerify.visibility =
            if (writeOffState == WriteOffStatus.VERIFY_SUCCESS.code) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_gift_detail
    }
}
