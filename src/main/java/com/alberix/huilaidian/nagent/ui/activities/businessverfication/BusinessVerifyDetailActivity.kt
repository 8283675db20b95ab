/*
 * Shows one write-off record passed in as JSON, lets the user attach voucher images and submit the
 * write-off, then closes itself with a result code. start serializes a WriteOffDetail into the
 * launch intent, initView parses it back and hands it to updateDetailView, which fills the form,
 * rebuilds the image list and picks the button state. The fields coinsGetCode, phone and
 * mCoinsAmount are cached there and read later by the click handlers and by verify. A successful
 * submit updates the status label and button in place and then starts a short countdown that
 * finishes the screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.timeDown
import com.alberix.huilaidian.nagent.util.callPhone
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * Implements CoroutineScope through MainScope, so coroutine work started from this activity runs
 * on the main dispatcher.
 */
class BusinessVerifyDetailActivity : BaseVerifyActivty(), CoroutineScope by MainScope() {
    /**
     * Set from the detail in updateDetailView; the phone icon reads it and does nothing while it
     * is null or empty.
     */
    private var phone: String? = null
    /**
     * Key sent in the submit request; initView first reads it from the intent, but
     * updateDetailView replaces it with the detail's own value.
     */
    private var coinsGetCode: String? = null
    private var writeOffImpl: WriteOffInterface? = null
    /**
     * Amount shown in the confirm dialog; verify gets "0" when it is null.
     */
    private var mCoinsAmount: String? = null


    /**
     * Builds a four-line text from the detail, puts it on the system clipboard and shows a toast;
     * a null detail does nothing, not even the toast.
     */
    private fun addCopyMessageListener(detail: WriteOffDetail?) {
        detail?.let {
            StringBuffer().apply {
                append("业务类型:${detail.businessName}")
                append("\n姓名:${detail.customerName}")
                append("\n联系电话:${detail.customerPhone}")
                append("\n 所在地址：${detail.customerAdress}")
            }.let {
                val clipboardManager =
                    baseContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setText(it.toString())
            }
            ToastUtils.toast("内容已复制")
        }
    }

    /**
     * Must run after the adapter is set up in initView, because it ends by refreshing the list and
     * the verify button.
     */
    private fun updateDetailView(detail: WriteOffDetail) {
        this.coinsGetCode = detail.coinsGetCode
        this.phone = detail.customerPhone
        this.mCoinsAmount = detail.coinsAmount
        // Images stay editable only while the record is still unverified; this flag is copied into
        // every voucher bean below and checked by updateImageView.
        this.canUpdateImage = (detail.writeOffStatus == WriteOffStatus.UN_VERIFY.code)
        findViewById<UIKitFormItemText>(R.id.itemBusinessType).text = detail.businessName
        findViewById<TextView>(R.id.tvVerifyState).text = detail.writeOffStatusName
        updateState(
            findViewById(R.id.tvVerifyState),
            detail.writeOffStatus
        )
        findViewById<UIKitFormItemText>(R.id.itemCustomerName).text = detail.customerName
        findViewById<UIKitFormItemText>(R.id.itemCustomerPhone).text = detail.customerPhone
        findViewById<UIKitFormItemText>(R.id.itemCustomerAddress).text = detail.customerAdress
        findViewById<UIKitFormItemText>(R.id.itemShopName).text = detail.shopName
        findViewById<UIKitFormItemText>(R.id.itemShopPhone).text = detail.shopPhone
        findViewById<UIKitFormItemText>(R.id.itemCoinsAmount).text = detail.coinsAmount
        findViewById<UIKitFormItemText>(R.id.itemOrgName).text = detail.orgName
        findViewById<UIKitFormItemText>(R.id.itemOrgPhone).text = detail.orgPhone
        findViewById<UIKitFormItemText>(R.id.itemOrgAddress).text = detail.orgAdress
        findViewById<UIKitFormItemText>(R.id.itemOrderNumber).text = detail.orderNumber
        findViewById<UIKitFormItemText>(R.id.itemAppointmentTime).text = detail.appointmentTime
        // The personnel and date rows are only made visible here, so for any other status they
        // keep whatever visibility the layout gives them.
        if (detail.writeOffStatus == WriteOffStatus.VERIFY_SUCCESS.code) {
            findViewById<UIKitFormItemText>(R.id.itemWriteOffPersonnel).apply {
                this.text = detail.writeOffPersonnel
                visibility = View.VISIBLE
            }

            findViewById<UIKitFormItemText>(R.id.itemWriteOffDate).apply {
                this.text = detail.writeOffDate
                visibility = View.VISIBLE
            }
        }

        // Replaces the whole list, including the placeholder bean added in initView, with one bean
        // per voucher; a null voucher list leaves it empty.
        imgBeans.apply {
            clear()
            detail.voucherPicList?.forEach {
                ImageBean().apply {
                    // A missing file name becomes an empty string rather than null.
                    this.appealFileType = it.fileName ?: ""
                    this.fileID = it.fileCode
                    this.filePath = it.filePath
                    this.isUpdateImage = canUpdateImage
                }.let {
                    this.add(it)
                }
            }
        }

        // For the LOSE status the whole image section is hidden; every other status shows it.
        if (detail.writeOffStatus==WriteOffStatus.LOSE.code){
            findViewById<LinearLayout>(R.id.line_business_img).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.line_business_img).visibility = View.VISIBLE
        }

        updateImageView()
        updateBtnVerify(detail.writeOffStatus)
    }

    /**
     * Only the unverified state shows the copy icon and label on the customer title; the other
     * branch only restyles the status text and never hides that icon.
     */
    fun updateState(tvVerifyState: TextView, writeOffStatus: Int) {
        when (WriteOffStatus.getState(writeOffStatus)) {
            WriteOffStatus.UN_VERIFY -> {
                findViewById<ItemTitleView>(R.id.titleCustomer).iconRight?.visibility = View.VISIBLE
                findViewById<ItemTitleView>(R.id.titleCustomer).iconRight?.setImageResource(R.drawable.ic_copy_blue)
                findViewById<ItemTitleView>(R.id.titleCustomer).tvTitleRight?.text = getString(R.string.comm_copy)
                tvVerifyState.setTextColor((ColorStateList.valueOf(Color.parseColor("#FF5E03"))))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_un_verify)

            }
            else -> {
                tvVerifyState.setTextColor((ColorStateList.valueOf(Color.parseColor("#818181"))))
                tvVerifyState.setBackgroundResource(R.drawable.bg_shape_verify_normal)
            }
        }

    }

    /**
     * When the countdown ends, the activity sets result 1104 and closes; the tick callback is
     * empty.
     */
    fun updateTimeDownView() {
        timeDown(
            2, //设置倒计时间
            {
            },
            {
                setResult(1104)
                finish()
            })

    }


    /**
     * Runs only after checkImageCanVerify passes. The submit request is built only inside the
     * dialog's confirm callback, and it sends the image list as it is at that moment.
     */
    private fun verify(coinsAmount: String) {
            // Flag 1 is passed as the HtmlCompat mode, and the amount is placed inside a coloured
            // font tag in the message.
            val spanned = HtmlCompat.fromHtml(
                    "核销成功将发放" +
                        "<font color=\"#FF5E03\">${coinsAmount}金币</font>给商户，是否确认核销", 1
        )
        popConfirmAndCancelDialog("确认核销", spanned)
        {
            val param = WriteOffSubmitReqParam()
            param.coinsGetCode = coinsGetCode
            param.voucherPic = imageBeanToFilePaths(imgBeans)
            // The success callback updates the screen locally without reloading the record: it
            // sets the label to the success name, hides the button, starts the close countdown and
            // restyles the label.
            writeOffImpl?.writeOffSubmit(param) {
                ToastUtils.toast("核销成功")
                val tvVerifyState = findViewById<TextView>(R.id.tvVerifyState).apply {
                    text = WriteOffStatus.VERIFY_SUCCESS.stateName
                }
                updateBtnVerify(WriteOffStatus.VERIFY_SUCCESS.code)
                updateTimeDownView()
                updateState(tvVerifyState, WriteOffStatus.VERIFY_SUCCESS.code)
            }
        }
    }


    override fun initView() {
        // Read before the detail is parsed; start never puts this extra, so the value from the
        // detail usually wins.
        this.coinsGetCode = intent.getStringExtra(COINS_GET_CODE)
        this.writeOffImpl = WriteOffImpl(this)
        imgBeans.add(ImageBean()) //添加Item 图标占位
        findViewById<RecyclerView>(R.id.recyclerViewAdditional)?.layoutManager =
            GridLayoutManager(applicationContext, SPAN_COUNT)
        val addtionalAdapter = AdditionalAdapter(imgBeans, this)
        findViewById<RecyclerView>(R.id.recyclerViewAdditional).adapter = addtionalAdapter
        setAdapterListener(addtionalAdapter)
        // The first run block's Gson receiver is not used; the JSON string from VERIFY_DETAIL is
        // what gets parsed in the second block.
        val detail = Gson().run {
            intent?.getStringExtra(
                VERIFY_DETAIL
            )
        }.run {
            Gson().fromJson(
                this,
                WriteOffDetail::class.java
            )
        }
        // Parsing happens after the RecyclerView has an adapter, so the refresh at the end of
        // updateDetailView reaches a live adapter.
        updateDetailView(detail)

        findViewById<UIKitCommonButton>(R.id.btnVerify).onClick {
            if (checkImageCanVerify()) {
                verify(mCoinsAmount?:"0")
            }
        }

        findViewById<ImageView>(R.id.imgPhone).onClick {
            // The call is placed only when the cached phone is neither null nor empty.
            phone.isNullOrEmpty().takeIf {
                it.not()
            }?.let {
                callPhone(this, phone ?: "")
            }
        }


        // Both the icon and the text of the customer title copy the detail parsed at launch, not
        // any later state.
        findViewById<ItemTitleView>(R.id.titleCustomer).iconRight?.onClick {
            addCopyMessageListener(detail)
        }
        findViewById<ItemTitleView>(R.id.titleCustomer).tvTitleRight?.onClick {
            addCopyMessageListener(detail)
        }
    }

    /**
     * When images are editable, the last bean is added or updated before file names are refreshed.
     * A full notifyDataSetChanged then redraws the grid.
     */
    override fun updateImageView() {
        if (canUpdateImage) {
            addOrUpdateLastBean(imgBeans)
        }
        updateAdditionalFilName(imgBeans)
        findViewById<RecyclerView>(R.id.recyclerViewAdditional).adapter?.notifyDataSetChanged()

    }


    /**
     * The button is visible only for UN_VERIFY, so after a successful submit, or for any other
     * status, it is gone.
     */
    fun updateBtnVerify(writeOffState: Int) {
        findViewById<UIKitCommonButton>(R.id.btnVerify)
            .visibility =
            if (writeOffState == WriteOffStatus.UN_VERIFY.code
            ) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_business_verify_detail
    }

    override fun getTitleId(): Int {
        return R.string.comm_business_verify_detail
    }

    companion object {
        const val COINS_GET_CODE: String = "coinsGetCode" //请求核销详情的唯一标识
        const val VERIFY_DETAIL = "VERIFY_DETAIL"
        /**
         * Number of columns in the voucher image grid.
         */
        const val SPAN_COUNT = 2

        /**
         *  启动核销详情页面
         *  @param detail 核销详情
         */
        fun start(activity: Activity, detail: WriteOffDetail) {
            // Launches with request code 1103; the caller can watch for result 1104, which is set
            // when a submit succeeds.
            activity.apply {
                Intent(this, BusinessVerifyDetailActivity::class.java).apply {
                    putExtra(
                        VERIFY_DETAIL, Gson().toJson(detail)
                    )

                }.run {
                    startActivityForResult(this, 1103)
                }
            }
        }
    }


}
