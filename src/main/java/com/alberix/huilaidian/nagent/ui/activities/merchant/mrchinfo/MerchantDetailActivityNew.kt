/*
 * Shows one merchant's stored registration record on a read-only screen, and from there lets the
 * user open an edit form or resend two sync requests. initView reads the merchant number from the
 * launch Intent and asks the presenter for the record. update then keeps that record in mrchInfo
 * and fills the text rows, picks the settlement and small-merchant layouts, and binds each photo
 * URL to an image view with a tap-to-preview handler. Taps on the edit button or on the two status
 * labels go through onClick. A status tap sends a sync request, and its result is repainted in
 * updateSync. mrchInfo is read later by updateSettleType, the sync methods and startUpdateInfo2,
 * so they rely on update having run first; a failure reported to onFail closes the screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.UserViewInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.previewlibrary.GPreviewBuilder
import kotlinx.android.synthetic.main.activity_mrch_detail_new.*

class MerchantDetailActivityNew : BaseActivity(), MrchInfoView, View.OnClickListener {

    // Created in initView before the record is requested; initUpdateData later uses it for the
    // area, bank branch and industry lookups.
    lateinit var presenter: MrchInfoPresenter
    // Read once from the launch Intent and reused as the merchant key in both sync requests.
    lateinit var mrchNo: String
    // Stays null until update runs, which is why the click and sync paths check it or use safe
    // calls.
    var mrchInfo: MrchInfo? = null
    // Shared by every preview handler. Each tap clears it and adds one entry, so the preview
    // always holds a single image at index 0.
    private val mThumbViewInfoList = ArrayList<UserViewInfo>()

    override fun getLayoutId(): Int {
        return R.layout.activity_mrch_detail_new
    }

    override fun getTitleId(): Int {
        return R.string.comm_mrch_info_detail
    }

    override fun initView() {

        presenter = MrchInfoPresenter(this)
        // The launching Intent must carry the "mrchNo" extra, as the companion start method puts
        // it.
        mrchNo = intent.getStringExtra("mrchNo");
        // The loaded record is delivered back through update, which drives the rest of the screen.
        presenter.getMrchInfo(mrchNo)

    }

    override fun update(bean: MrchInfo) {
        // The record is stored first because updateSettleType reads photo URLs from this field
        // rather than from its argument.
        mrchInfo = bean

        initUpdateData(mrchInfo)
    }

    private fun initUpdateData(bean: MrchInfo?) {

        // With a null record every view keeps its layout defaults.
        if (bean == null) {
            return
        }
        // The status only decides whether the edit button is shown; see updateBtnVisibale.
        var status = bean.mrchStatus

        //按钮可修改可见条件
        updateBtnVisibale(status)
        //商户类型
        tv_income_type.text = MrchType.getNameByCode(bean.mrchType.toInt())
        //修改信息
        tv_mrch_msg.text = bean.mrchMsg
        //门店信息
        tv_store_name.text = bean.storeName
        // Store and business-licence rows are copied verbatim from the record, with no formatting.
        tv_store_address.text = bean.storeAddress
        tv_store_phone.text = bean.storePhoneNo
        tv_store_manage_name.text = bean.storeIdName
        tv_store_manager_id_card.text = bean.storeIdCardNo
        //营业执照信息
        tv_bus_lic_name.text = bean.busLicName
        tv_bus_lic_no.text = bean.busLicNo
        tv_bus_lic_exp.text = bean.busLicExp
        tv_bus_lic_sat.text = bean.busLicSat


        //商户基本信息
        tv_mrch_name.text = bean.mrchName;
        tv_mrch_no.text = bean.mrchNo;
        //法人信息
        tv_mrch_id__name.text = bean.mrchIdName;
        tv_mrch_id_card_no.text = bean.mrchIdCardNo;
        tv_mrch_id_card_expire.text = bean.mrchIdCardExpire;
        et_mrch_phone_no.text = bean.mrchPhoneNo;
        tv_mrch_id_card_start.text = bean.mrchIdCardStart
        //通道商户号有值才显示
        var paymentMrchNo = bean.chnMrchNo
        // Both null and "" hide the whole row, and the value view is then left unset.
        if (paymentMrchNo.isNullOrEmpty()) {
            line_pament_mrch_no.visibility = View.GONE
        } else {
            line_pament_mrch_no.visibility = View.VISIBLE
            tv_payment_mrch_no.text = bean.chnMrchNo
        }
        //第二通道商户号有值才显示
        var moblieMrchNo = bean.chnMrchNo2
        // The second channel number follows the same rule as the first.
        if (moblieMrchNo.isNullOrEmpty()) {
            line_mobile_mrch_no.visibility = View.GONE
        } else {
            line_mobile_mrch_no.visibility = View.VISIBLE
            tv_mobile_mrch_no.text = bean.chnMrchNo2
        }

        //进件状态
        tv_erpOpenStatus.text = Constants.ErpOpenStatus.getNameByCode(bean.erpOpenStatus)
        tv_erpKeyStatus.text = Constants.ErpKeyStatus.getNameByCode(bean.erpKeyStatus)

        // Code "0" is painted blue. Only in that state does tapping the label send a sync (see
        // updateErpOpen), so the colour marks it as actionable.
        if (bean.erpOpenStatus.equals("0")) {
            tv_erpOpenStatus.setTextColor(getColor(R.color.txt_color_blue));
        } else {
            tv_erpOpenStatus.setTextColor(getColor(R.color.txt_color_normal));
        }
        // The error message appears only for status "0" with a non-empty message; any other status
        // hides it even if text exists.
        if (bean.erpOpenStatus.equals("0") && !bean.erpOpenMsg.isNullOrEmpty()) {
            tv_erpOpenMsg.visibility = View.VISIBLE
            tv_erpOpenMsg.text = bean.erpOpenMsg
        } else {
            tv_erpOpenMsg.visibility = View.GONE
        }

        // The key status follows the same colouring as the open status and enables updateErpKey
        // only for "0".
        if (bean.erpKeyStatus.equals("0")) {
            tv_erpKeyStatus.setTextColor(getColor(R.color.txt_color_blue));

        } else {
            tv_erpKeyStatus.setTextColor(getColor(R.color.txt_color_normal));
        }
        // The key message is shown under the same condition as the open message.
        if (bean.erpKeyStatus.equals("0") && !bean.erpKeyMsg.isNullOrEmpty()) {
            tv_erpKeyMsg.visibility = View.VISIBLE
            tv_erpKeyMsg.text = bean.erpKeyMsg
        } else {
            tv_erpKeyMsg.visibility = View.GONE
        }


        //结算信息
        tv_settAccBankName.text = bean.settAccBankName
        // The account name is written to two views because updateSettleType shows only one of the
        // settlement blocks.
        tv_settAccBankName_cry.text = bean.settAccBankName
        tv_settAccIdCardNo.text = bean.settAccIdCardNo
        tv_settAccIdCardExpire.text = bean.settAccIdCardExpire
        tv_settAccIdCardStart.text = bean.settAccIdCardStart
        tv_settBankAccNo.text = bean.settBankAccNo

        // These lookups turn stored codes into display objects. When one returns null, its row
        // keeps whatever the layout shows.
        var areaInfo = presenter.getAddres(bean.storeAreaCode)
        var bankInfo = presenter.getBankEntry(bean.bankBranchCode)

        if (areaInfo != null) {
            // Only the first child is taken at each level. For example, labels P, C and D give
            // "P-C-D". This requires both children lists to be non-null and non-empty, because
            // get(0) throws on an empty list.
            tv_area?.let { it.text = "${areaInfo.label}-${areaInfo.children!!.get(0).label}-${areaInfo.children!!.get(0).children!!.get(0).label}" }
        }

        var mcc = presenter.getMcc(bean.storeIndustryCode)
        if (mcc != null) {
            // The three industry directory levels are joined with hyphens, in the same shape as
            // the area text.
            tv_operator_item.text = "${mcc.directoryLevel1}-${mcc.directoryLevel2}-${mcc.directoryLevel3}"
        }

        if (bankInfo != null) {
            // Province and city share one row; bank name and sub-branch get their own rows.
            tv_select_open_account_place.text = bankInfo.province + "-" + bankInfo.city
            tv_select_bank_name.text = bankInfo.bankName
            tv_subbranch.text = bankInfo.subBranch
        }


        //门头照片
        if (!StringUtils.isEmpty(bean.storeFrontPicUrl)) {
            // Each photo block works the same way. A non-empty URL is loaded into a fixed slot and
            // made tappable; an empty one leaves the slot as laid out.
            var img = img_store_photo.imageView1
            addImgeViewLisenter(img, bean.storeFrontPicUrl)
        }
        //店内照片
        if (!StringUtils.isEmpty(bean.storeInhousePicUrl)) {
            var img = img_store_inhouse_and_mrchInfo.imageView1;
            addImgeViewLisenter(img, bean.storeInhousePicUrl)
        }
        //新增法人合影，覆盖掉
        if (!StringUtils.isEmpty(bean.storeFrontWithCrpPicUrl)) {
            // This targets the same slot as the in-house photo and runs later. When both URLs
            // exist, this image and its tap handler replace the in-house ones.
            var img = img_store_inhouse_and_mrchInfo.imageView1;
            addImgeViewLisenter(img, bean.storeFrontWithCrpPicUrl)
        }
        //商户信息照片
        if (!StringUtils.isEmpty(bean.mrchInfoPicUrl)) {
            // The e-signature block below reuses this slot's tap handler, so the shown picture and
            // the previewed one can differ.
            var img = img_store_inhouse_and_mrchInfo.imageView2;
            addImgeViewLisenter(img, bean.mrchInfoPicUrl)
        }
        //收银台照片
        if (!StringUtils.isEmpty(bean.cashierPicUrl)) {
            var img = img_store_photo.imageView2;
            addImgeViewLisenter(img, bean.cashierPicUrl)
        }
        //法人身份证正面
        if (!StringUtils.isEmpty(bean.crpIdCardFrontPicUrl)) {
            var img = img_photo_crp_id_card.imageView1;
            addImgeViewLisenter(img, bean.crpIdCardFrontPicUrl)
        }
        //法人身份证反面
        if (!StringUtils.isEmpty(bean.crpIdCardBackPicUrl)) {
            var img = img_photo_crp_id_card.imageView2;
            addImgeViewLisenter(img, bean.crpIdCardBackPicUrl)
        }
        //营业执照
        if (!StringUtils.isEmpty(bean.busLicPicUrl)) {
            var img = img_license.imageView;
            addImgeViewLisenter(img, bean.busLicPicUrl)
        }
        //电子签名
        if (!StringUtils.isEmpty(bean.esignUrl)) {
            var img = img_store_inhouse_and_mrchInfo.imageView2;
            // The signature is never loaded into the view. Only the click handler is replaced, so
            // a tap previews the signature over whatever image the slot already shows.
            img?.setOnClickListener {
                mThumbViewInfoList.clear()
                mThumbViewInfoList.add(UserViewInfo(Constants.BASE_MRCH_PHOTO + bean.esignUrl))
                GPreviewBuilder.from(mActivity!!)
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(0)
                        .setDrag(true, 0.6f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setFullscreen(false)
                        .start()
            }
            // When an e-signature exists, the merchant-protocol photo block is hidden even if
            // protocol URLs were loaded into it further down.
            img_merch_protocol.visibility = View.GONE
        }
        //银行卡照
        if (!StringUtils.isEmpty(bean.settBankAccPicUrl)) {
            // When the settlement account is the merchant's own ("1"), the bank-card photo goes to
            // the shared licence/account slot; otherwise it goes to the settlement-authorisation
            // group.
            if (bean.isSettSameMrch == "1") {
                var img = img_merch_licence_open_account.imageView;
                addImgeViewLisenter(img, bean.settBankAccPicUrl)
            } else {
                var img = img_sett_auth_pic.imageView1;
                addImgeViewLisenter(img, bean.settBankAccPicUrl)
            }
        }
        //结算授权书
        if (!StringUtils.isEmpty(bean.settAuthBookPicUrl)) {
            var img = img_sett_auth_pic.imageView2;
            addImgeViewLisenter(img, bean.settAuthBookPicUrl)
        }
        //开户银行许可证
        if (!StringUtils.isEmpty(bean.openBankAccPicUrl)) {
            // This uses the same slot as the own-account bank card and runs after it, so with both
            // URLs present this photo wins until updateSettleType rebinds the slot.
            var img = img_merch_licence_open_account.imageView;
            addImgeViewLisenter(img, bean.openBankAccPicUrl)
        }
        //结算人身份证正面
        if (!StringUtils.isEmpty(bean.settAccIdCardFrontPicUrl)) {
            var img = img_photo_settAcc.imageView1;
            addImgeViewLisenter(img, bean.settAccIdCardFrontPicUrl)
        }
        //结算人身份证反面
        if (!StringUtils.isEmpty(bean.settAccIdCardBackPicUrl)) {
            var img = img_photo_settAcc.imageView2;
            addImgeViewLisenter(img, bean.settAccIdCardBackPicUrl)
        }
        //商户协议
        if (!StringUtils.isEmpty(bean.mrchProtocolPicUrl)) {
            var img = img_merch_protocol.imageView1;
            addImgeViewLisenter(img, bean.mrchProtocolPicUrl)
        }
        if (!StringUtils.isEmpty(bean.mrchProtocolTwoPicUrl)) {
            var img = img_merch_protocol.imageView2;
            addImgeViewLisenter(img, bean.mrchProtocolTwoPicUrl)
        }
        //补充说明
        if (!StringUtils.isEmpty(bean.additionalPicUrl)) {
            var img = img_photo_supplement.imageView1;
            addImgeViewLisenter(img, bean.additionalPicUrl)
        }
        //补充说明
        if (!StringUtils.isEmpty(bean.additionalTwoPicUrl)) {
            var img = img_photo_supplement.imageView2;
            addImgeViewLisenter(img, bean.additionalTwoPicUrl)
        }


        //结算信息判断
        if (bean.settBankAccType == "0") {
            // Account type "0" means corporate (2). Otherwise isSettSameMrch "1" gives
            // legal-person settlement (0) and anything else gives non-legal-person (1). For
            // example, type "1" with same "0" selects 1.
            updateSettleType(2);

        } else {
            if (bean.isSettSameMrch == "1") {
                updateSettleType(0);
            } else {
                updateSettleType(1);
            }
        }

        // This runs last, so its small-merchant relabelling and hiding override what
        // updateSettleType just set.
        if (bean.mrchType == "1") {
            initSmallmrchInfo(bean)
        }

    }

    /**
     * 小微商户特殊处理
     */
    private fun initSmallmrchInfo(bean: MrchInfo?) {
        //经营者身份证
        var img = img_photo_crp_id_card.imgNamwView1
        // The identity-card slot labels are renamed from legal person to operator wording; a null
        // label view is skipped.
        if (img != null) {
            img.text = "经营者身份证正面";
        };
        var img2 = img_photo_crp_id_card.imgNamwView2
        if (img2 != null) {
            img2.text = "经营者身份证反面"
        };
        //经营者姓名
        tv_mrch_id__name_title.text = "经营者姓名"

        tv_mrch_id_card_no_title.text = "经营者身份证号"

        et_mrch_phone_no_title.text = "经营者手机号码"

        //营业执照隐藏
        img_license.visibility = View.GONE
        // Small merchants have no business licence, so both the licence photo and its row are
        // hidden.
        rl_license.visibility = View.GONE

        //字段显示信息不同
        line_settle_by_cry.visibility = View.GONE
        // Both settlement blocks that updateSettleType may have shown are hidden here in favour of
        // the small-merchant block.
        line_settle_by_person.visibility = View.GONE
        line_settle_by_small.visibility = View.VISIBLE

        //结算方式不显示
        line_settle_type.visibility = View.GONE

        //经营范围
        item_title_operator.visibility = View.VISIBLE


        // The bean is checked again because the parameter is nullable, although the only caller
        // passes a non-null record.
        if (bean != null) {
            //结算银行卡信息
            tv_settAccBankName_small.text = bean.settAccBankName

            // The bank card and the hand-held ID photo share one two-slot group in this layout.
            if (!StringUtils.isEmpty(bean.settBankAccPicUrl)) {
                var img = img_sett_card_and_cry_hand_id_card.imageView1;
                addImgeViewLisenter(img, bean.settBankAccPicUrl)
            }
            if (!StringUtils.isEmpty(bean.crpIdCardWithCrpPicUrl)) {
                var img = img_sett_card_and_cry_hand_id_card.imageView2;
                addImgeViewLisenter(img, bean.crpIdCardWithCrpPicUrl)
            }
            // Relabels the first store-photo slot, since the image placed there for small
            // merchants is the storefront-with-person photo.
            var img = img_store_photo.imgNamwView1;
            if (img != null) {
                img.text = "门头照和法人合影照片";
            }
            if (!StringUtils.isEmpty(bean.storeFrontWithCrpPicUrl)) {
                // This replaces the storefront photo loaded earlier into the same slot, along with
                // its tap handler.
                var img = img_store_photo.imageView1;
                addImgeViewLisenter(img, bean.storeFrontWithCrpPicUrl)
            }

        }

    }

    /**
     * 更改结算方式，显示不同的选项照片,0法人，1非法人，2对公
     */
    private fun updateSettleType(position: Int) {

        // Position 0 is legal person, 1 non-legal person and 2 corporate; any other value changes
        // nothing.
        when (position) {
            0 -> {
                tv_settle_type.text = "法人结算"

                line_settle_by_cry.visibility = View.VISIBLE
                line_settle_by_person.visibility = View.GONE

                //身份和信息显示
                tv_sett_acc_name_title.text = "结算人姓名";
                tv_settAccBankName_cry.hint = "请输入结算账人姓名"
                var imgTmp = img_merch_licence_open_account.imgNameView
                if (imgTmp != null) {
                    imgTmp.text = "结算银行卡照"
                }
                // The URL is read from the mrchInfo field, which update has already set to the
                // same record as initUpdateData's bean.
                if (!StringUtils.isEmpty(mrchInfo?.settBankAccPicUrl)) {
                    var img = img_merch_licence_open_account.imageView
                    addImgeViewLisenter(img, mrchInfo?.settBankAccPicUrl)

                } else {
                    var img = img_merch_licence_open_account.imageView
                    // Without a card photo, the slot shows a bundled bank-card placeholder
                    // instead.
                    img?.setImageResource(R.mipmap.ic_photo_settle_bank_card)
                }
            }
            1 -> {
                tv_settle_type.text = "非法人结算"

                line_settle_by_cry.visibility = View.GONE
                // Only the block visibility swaps here; titles and the shared slot keep what the
                // layout or an earlier call set.
                line_settle_by_person.visibility = View.VISIBLE
            }

            2 -> {
                tv_settle_type.text = "对公"

                //身份和信息变更
                tv_sett_acc_name_title.text = "结算户名";
                // The corporate layout changes the row title from person name to account name and
                // updates the hint to match.
                tv_settAccBankName_cry.hint = "请输入结算账户名"

                line_settle_by_cry.visibility = View.VISIBLE
                line_settle_by_person.visibility = View.GONE
                //对公照片提示变更

                var imgTmp = img_merch_licence_open_account.imgNameView
                if (imgTmp != null) {
                    imgTmp.text = "开户许可证照"
                }
                // For corporate accounts the shared slot shows the bank-account opening permit
                // instead of the card photo.
                if (!StringUtils.isEmpty(mrchInfo?.openBankAccPicUrl)) {
                    var img = img_merch_licence_open_account.imageView
                    addImgeViewLisenter(img, mrchInfo?.openBankAccPicUrl)
                } else {
                    //设置默认
                    var img2 = img_merch_licence_open_account.tmpImg
                    // The default permit image goes to tmpImg rather than to imageView, which
                    // cases 0 and 2 use for loaded photos.
                    if (img2 != null) {
                        img2.setImageResource(R.mipmap.ic_photo_merchant_licence_open_account);
                    }

                }
            }
        }

    }

    //图片点击事件
    private fun addImgeViewLisenter(imgView: ImageView?, baseUrl: String?) {
        // Relative paths are prefixed with Constants.BASE_MRCH_PHOTO both for loading and for the
        // preview. The preview opens at index 0 with drag-to-close enabled and dot indicators, not
        // fullscreen.
        Glide.with(mActivity).load(Constants.BASE_MRCH_PHOTO + baseUrl).into(imgView)
        imgView?.setOnClickListener {

            mThumbViewInfoList.clear()
            mThumbViewInfoList.add(UserViewInfo(Constants.BASE_MRCH_PHOTO + baseUrl))
            GPreviewBuilder.from(mActivity!!)
                    .setData(mThumbViewInfoList)
                    .setCurrentIndex(0)
                    .setDrag(true, 0.6f)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setFullscreen(false)
                    .start()
        }
    }


    override fun onClick(p0: View?) {
        // A click is handled only while CanClickUtils.isCanClick() allows it. The view must be
        // non-null because of the !! on its id.
        if (CanClickUtils.isCanClick()) {
            when (p0!!.id) {
                // The current status is passed along, but startModify ignores it and always opens
                // the edit form.
                R.id.btn_update_merchant_info2 -> {
                    //修改商户信息
                    startModify(mrchInfo?.mrchStatus)

                }
                R.id.tv_erpOpenStatus -> {
                    updateErpOpen();
                }
                R.id.tv_erpKeyStatus -> {
                    updateErpKey();
                }
            }

        }
    }

    private fun updateErpOpen() {

        // A sync is sent only after the record has loaded and while the open status is "0".
        // syncType "1" identifies this request when updateSync reads the reply.
        if (mrchInfo != null && mrchInfo!!.erpOpenStatus == "0") {
            presenter.sync {
                // The qualified this is needed because the request builder receiver also has a
                // mrchNo property.
                this.mrchNo = this@MerchantDetailActivityNew.mrchNo
                this.syncType = "1"
            }
        }
    }

    private fun updateErpKey() {

        // Key sync uses syncType "2" and is allowed only while the key status is "0".
        if (mrchInfo != null && mrchInfo!!.erpKeyStatus == "0") {
            presenter.sync {
                this.mrchNo = this@MerchantDetailActivityNew.mrchNo
                this.syncType = "2"
            }
        }
    }


    /**
     * 修改商户信息
     */
    fun startModify(state: String?) {
        // The state argument is unused here.
        startUpdateInfo2()
    }

    /**
     * 按商户状态处理修改按钮的可见性
     */
    private fun updateBtnVisibale(state: String) {

        // Statuses 1, 5 and 8 show the edit button, and 2, 3, 4, 6 and 7 hide it. Any other value
        // leaves the layout's own visibility.
        when (state) {
            "1", "5", "8" -> {
                btn_update_merchant_info2.visibility = View.VISIBLE
            }

            "2" -> {
                btn_update_merchant_info2.visibility = View.GONE
            }
            "3" -> {
                btn_update_merchant_info2.visibility = View.GONE
            }
            "7" -> {
                btn_update_merchant_info2.visibility = View.GONE
            }
            "4", "6" -> {
                btn_update_merchant_info2.visibility = View.GONE
            }

        }
    }

    /**
     * 以修改模式打开对应商户类型的进件页面
     */
    fun startUpdateInfo2() {

        // The record is converted into an entry request and flagged as an update, so the form
        // opens in edit mode with these values.
        var mrchInfoReq = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
        mrchInfoReq.update = true;

        // Small merchants (MrchType.TYPE_SMALL) open the small-merchant form; every other type
        // opens the general one.
        when (mrchInfoReq.mrchType) {
            MrchType.TYPE_SMALL -> {
                InputSmallMrchInfoActivity.start(mActivity!!, mrchInfoReq)
            }

            else -> {
                InputMrchInfoActivity.start(mActivity!!, mrchInfoReq)
            }
        }

    }


    override fun updateSync(rsp: ErpRspParam) {

        // syncType "1" updates the open-status row and "2" the key-status row. syncStatus "1" sets
        // code "1" in normal colour with the message hidden; "2" restores code "0" in blue with
        // the returned message. Other values change nothing.
        when (rsp.syncType) {
            "1" -> {
                when (rsp.syncStatus) {
                    "1" -> {
                        tv_erpOpenMsg.visibility = View.GONE
                        tv_erpOpenStatus.text = Constants.ErpOpenStatus.getNameByCode("1");
                        tv_erpOpenStatus.setTextColor(getColor(R.color.txt_color_normal));
                    }
                    "2" -> {
                        tv_erpOpenStatus.text = Constants.ErpOpenStatus.getNameByCode("0");
                        tv_erpOpenStatus.setTextColor(getColor(R.color.txt_color_blue));
                        tv_erpOpenMsg.visibility = View.VISIBLE
                        tv_erpOpenMsg.text = rsp.erpMsg
                    }

                }
            }
            "2" -> {
                when (rsp.syncStatus) {
                    "1" -> {
                        tv_erpKeyStatus.text = Constants.ErpKeyStatus.getNameByCode("1");
                        tv_erpKeyStatus.setTextColor(getColor(R.color.txt_color_normal));
                        tv_erpKeyMsg.visibility = View.GONE
                    }
                    "2" -> {
                        tv_erpKeyStatus.text = Constants.ErpKeyStatus.getNameByCode("0");
                        tv_erpKeyStatus.setTextColor(getColor(R.color.txt_color_blue));
                        tv_erpKeyMsg.visibility = View.VISIBLE
                        tv_erpKeyMsg.text = rsp.erpMsg
                    }

                }
            }
        }


    }


    /**
     * 修改成功后更新商户状态并进入修改页面
     */
    override fun modifySucess(modifyRsp: ModifyRsp) {
        // Only the stored status changes; the button visibility set from the old status is not
        // recomputed before the form opens.
        mrchInfo?.mrchStatus = modifyRsp.mrchStatus
        startUpdateInfo2()
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // Any reported failure closes the screen after the base class handles it.
        finish()
    }

    companion object {
        /**
         * The extra key must match the one initView reads.
         */
        fun start(activity: Activity, mrchNo: String) {
            val intent = Intent(activity, MerchantDetailActivityNew::class.java)
            intent.putExtra("mrchNo", mrchNo)
            activity.startActivity(intent)
        }
    }
}
