/*
 * Shows the detail screen for one merchant's UnionPay activity record. `start` opens it with a
 * merchant number and activity id as extras. `initView` reads those extras, sets the title, asks
 * the presenter for the merchant detail, wires the copy and phone actions, and shows or hides
 * sections by `AppConfig` switches. The presenter is given this view, and
 * `updateMerchantDetailView` is the callback that stores the bean in `mrchInfo` and fills the
 * rows, status colours and images. Copy and modify both read `mrchInfo`, so until that callback
 * runs, copy does nothing and modify passes null.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.ItemTitleView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.Utils
import com.alberix.huilaidian.nagent.util.callPhone
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.showBigImg

import kotlinx.android.synthetic.main.activity_union_activites_detial.*

import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.onClick

/**
 * 云闪付活动详情
 */
class UnionActivitiesDetailActivity : BaseActivity(), UnionView, View.OnClickListener {

    companion object {
        /**
         * The extra keys "mrchNo" and "activityId" must match the keys `initView` reads back; null
         * arguments are stored and arrive as null.
         */
        fun start(activity: Activity, mrchNo: String?, activityId: String?) {
            val intent = Intent(activity, UnionActivitiesDetailActivity::class.java).apply {
                putExtra("mrchNo", mrchNo)
                putExtra("activityId", activityId)
            }
            activity.startActivity(intent)
        }
    }

    private var presenter: UnionDetailInterface? = null
    /**
     * Set only by `updateMerchantDetailView`, so it is null from creation until the presenter
     * delivers the detail.
     */
    private var mrchInfo: UnionMerchantDetail? = null
    private var activityId: String? = null

    override fun getTitleId(): Int {
        return R.string.comm_union_activities
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_union_activites_detial
    }

    override fun initView() {
        presenter = UnionDetailPresenter(this)
        val  mrchNo = intent.getStringExtra("mrchNo")
         activityId = intent.getStringExtra("activityId")

        // The bar title falls back to the fixed text when `AppConfig` has no activity bean or the
        // bean's name is null.
        val  activityBean =  AppConfig.getActivityBean();

        // set title part
        val barTitle = activityBean?.activityName ?: "云闪付活动"
        setBarTitle(barTitle)
        // The presenter was built with this activity as its view, and `updateMerchantDetailView`
        // is the view method that fills the screen with the result.
        presenter?.getMerchantDetail(mrchNo,activityId)

        // The right-hand text and the right-hand icon of this title row trigger the same copy,
        // reading `mrchInfo` at click time rather than at setup.
        val  merchantInfoItem = findViewById<ItemTitleView>(R.id.title_merchantInfo)
        merchantInfoItem.tvTitleRight?.apply {
            text = "复制"
            onClick {
                addCopyMessageListener(mrchInfo)
            }
        }
        merchantInfoItem.findViewById<ImageView>(R.id.image_right).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_union_copy)
            onClick {
                addCopyMessageListener(mrchInfo)
            }
        }
        // The number comes from `storePhoneNo` set in `updateMerchantDetailView`, so before the
        // detail arrives the text is empty and a tap does nothing; otherwise dialling waits for
        // the confirm dialog.
        findViewById<TextView>(R.id.tv_store_phone).onClick {
            var strPhone = this.tv_store_phone.text.toString()
            if(strPhone.length>0){
                popConfirmAndCancelDialog(null,"确定拨打${strPhone}吗？") {
                    callPhone(this@UnionActivitiesDetailActivity,strPhone)
                }
            }
        }

        //交易状态是否显示
        if (AppConfig.getBooleanValue("KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH", true)) {
            // Each of the three `AppConfig` switches defaults to true, so a section is shown
            // unless its flag is stored as false.
            line_trans_state.visibility = View.VISIBLE
        } else {
            line_trans_state.visibility = View.GONE
        }


        //活动图片是否显示
        if(AppConfig.getBooleanValue("KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH", true)){
            layoutPicState.visibility = View.VISIBLE;
            line_in_house.visibility = View.VISIBLE
            line_store_logo_and_cashier.visibility = View.VISIBLE
            // When `isShowTransInfoUrl` accepts the activity id, the `img_trans_info` slot gets
            // the trade screenshot placeholder and label.
            if (isShowTransInfoUrl(activityId)){   //显示云闪付交易截图
                img_trans_info.imageView.setImageResource(R.mipmap.ic_photo_merchant_trans_info)
                img_trans_info.setImageText("云闪付交易截图")
            }
        }else{
            layoutPicState.visibility = View.GONE
            line_in_house.visibility = View.GONE
            line_store_logo_and_cashier.visibility = View.GONE
        }

        //底部按钮是否显示
        if (AppConfig.getBooleanValue("KEY_UNION_ACTIVITIES_SUBMIT_SWITCH", true)) {
            layoutSubmit.visibility = View.VISIBLE
        } else {
            layoutSubmit.visibility = View.GONE
        }


    }
    /**
     * 为 ImageView 添加图片 URL 和事件监听
     */
    private fun addImgeViewLisenter(imgView: UIKitFormItemImage,imgUrl: String?, errorResId: Int) {
        // With no `mActivity` nothing is loaded and no click is attached. A missing bucket or URL
        // is passed as an empty string, a failed load shows `errorResId`, and a tap opens the same
        // URL full size.
        mActivity?.let {
            Glide.with(it).loadCos(CosParamConfig.bucket ?: "", imgUrl ?: "").error(errorResId).into(imgView.imageView)
            imgView.setImageClickListener {
                showBigImg(imgUrl)
            }
        }
    }


    /**
     * 复制商户信息
     */
    private fun addCopyMessageListener(mrchInfo: UnionMerchantDetail?) {
        // A null `mrchInfo` copies nothing and shows no toast. Otherwise three lines go to the
        // clipboard: business name, merchant number and `outMrchNo`. Kotlin string concatenation
        // writes a null field as "null".
        mrchInfo?.let {
            var copyText  = StringBuffer()
                    .append("商户经营名称："+it.mrchName+"\n")
                    .append("展业商户号:"+it.mrchNo+"\n")
                    .append("慧徕店商户号:"+it.outMrchNo)
            var cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cmb.text=copyText.toString()
            ToastUtils.toast("复制商户信息成功")
        }

    }


    override fun onClick(v: View?) {
        // Clicks rejected by `CanClickUtils` are dropped. Only `btn_update` is handled, and it
        // opens the modify screen with whatever `mrchInfo` holds at that moment.
        if (!CanClickUtils.isCanClick()) return
        when (v?.id) {
            R.id.btn_update -> {// 修改
                UnionActivitiesModifyActivity.start(this, mrchInfo, activityId)
            }
        }
    }

    override fun updateMerchantDetailView(bean: UnionMerchantDetail) {
        mrchInfo = bean

        bean?.let {
            // set item value
            itemMerchantName.setText(it.mrchName)
            itemMerchantNo.setText(it.mrchNo)
            itemPicStatus.setText(PicStatus.getDescByCode(it.picStatus))
            tvMrchMsg.text = it.getMerchMsg()
            itemTranStatus.setText(TradeStatus.getDescByCode(it.tranStatus))
            itemSubmitUser.setText(it.submitUser)
            itemSubmitUserPhone.setText(it.submitUserPhone)
            itemEmsUserNo.setText(it.emsUserNo)
            itemOutMerchantNo.setText(it.outMrchNo)

            tv_store_phone.text  =it.storePhoneNo
            itemStoreManageName.setText(it.storeManagerName)
            itemStoreAddress.setText(it.storeAddress)
            // The type name depends on both the bean's `activityType` and the activity id taken
            // from the intent.
            itemActivitiesType.setText(getActivitiesTypeName(it.activityType,activityId))

            // 交易状态是否达标
            val transStatusOk = it.tranStatus == TradeStatus.STANDARDS.code
            // Any `tranStatus` other than the `STANDARDS` code counts as not met. The shortfall is
            // 2 minus the parsed `tranNum`: if `Utils.strToInt` gives 1, the text says 1 more is
            // needed; if it gives 0, it says 2.
            if (transStatusOk) {
                itemTranStatus.setTextColor(getColor(R.color.txt_color_normal))
                tvTransNum.visibility = View.GONE
            } else {
                itemTranStatus.setTextColor(getColor(R.color.txt_color_error))
                tvTransNum.visibility = View.VISIBLE
                tvTransNum.text = "云闪付2笔（含）交易金额2元（含）以上交易还差${2 - Utils.strToInt(it.tranNum)}笔"
            }

            // 图片状态是否达标
            when (it.picStatus) {
                // `NOT_QUALIFIED` and unknown codes both show the message and button row and keep
                // the default text colour. `STANDARDS` and `WAIT_CONFIRM` hide them and differ
                // only in colour.
                PicStatus.NOT_QUALIFIED.code -> {
                    lineBtn.visibility = View.VISIBLE
                    tvMrchMsg.visibility = View.VISIBLE
                }
                PicStatus.STANDARDS.code -> {
                    itemPicStatus.setTextColor(getColor(R.color.txt_color_normal))
                    tvMrchMsg.visibility = View.GONE
                    lineBtn.visibility = View.GONE
                }
                PicStatus.WAIT_CONFIRM.code -> {
                    itemPicStatus.setTextColor(getColor(R.color.txt_color_blue))
                    tvMrchMsg.visibility = View.GONE
                    lineBtn.visibility = View.GONE
                }
                else -> {
                    tvMrchMsg.visibility = View.VISIBLE
                    lineBtn.visibility = View.VISIBLE
                }
            }

            // 店内照片
            it.storeInhousePicUrl?.let { imgUrl ->
                if (imgUrl.isNotEmpty()) {
                    // A null or empty URL skips loading, so the slot keeps the image it already
                    // had.
                    addImgeViewLisenter(img_work_place,imgUrl,R.mipmap.ic_photo_merchant_store_working_place)
                }
            }

            // 收银台图片
            it.cashierPicUrl?.let { picUrl ->
                if (picUrl.isNotEmpty()) {
                    addImgeViewLisenter(img_cashier,picUrl,R.mipmap.ic_photo_cashier)
                }
            }

            // 门头照片
            it.storeFrontPicUrl?.let { frontPicUrl ->
                if (frontPicUrl.isNotEmpty()) {
                    addImgeViewLisenter(img_store_logo,frontPicUrl,R.mipmap.ic_photo_merchant_store_logo)
                }
            }

            // 交易截图
            it.tradeInfoPicUrl?.let { tradePicUrl ->
                if (tradePicUrl.isNotEmpty()) {
                    // The trade screenshot URL loads into `img_trans_info` whether or not
                    // `isShowTransInfoUrl` approved the label in `initView`.
                    addImgeViewLisenter(img_trans_info,tradePicUrl,R.mipmap.ic_photo_merchant_trans_info)

                }
            }
        }
    }

}
