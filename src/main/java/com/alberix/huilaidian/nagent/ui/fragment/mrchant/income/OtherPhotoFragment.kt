/*
 * Shows the storefront, interior, cashier, merchant-info, protocol and supplementary photo slots
 * for a merchant registration request held in merchReqBean. initPhotoView labels the slots and
 * shows or hides the protocol row and third supplement slot according to hideEContractImge. It
 * also records that choice in useESign and registers each slot through addImgBean into a list
 * whose entries get click and close listeners. initUpdateData later fills saved URLs into the same
 * slots when the request is an update. Both methods dereference view!!, so they must run only
 * after the fragment's view exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import android.widget.LinearLayout

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StringUtils

import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * 门头照及其他资料照片
 */
class OtherPhotoFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {

    override fun initLayout(): Int {
        return R.layout.fragment_income_photo
    }

    override fun initData() {

    }

    /**
     * Reloads previously saved photo URLs into the slots, but only when merchReqBean is non-null
     * and in update mode; otherwise no view is touched.
     */
    fun initUpdateData() {
        merchReqBean?.apply {
            // Because apply is inline, this return leaves initUpdateData itself and not just the
            // lambda.
            if (!isUpdate)
                return
            //小额收款是否需要上传门头含法人的照片
            if (isSmallIncomeNeedStoreWithCryImg(platformCode)) {
                // This writes back into the request bean, so later use of the bean sees the
                // fallback. For example, storeFrontPicUrl "" and storeFrontWithCrpPicUrl "a.jpg"
                // leave storeFrontPicUrl as "a.jpg", while a non-empty storeFrontPicUrl is kept.
                storeFrontPicUrl = if (storeFrontPicUrl.isNullOrEmpty()) {
                    storeFrontWithCrpPicUrl
                } else {
                    storeFrontPicUrl
                }
            }
            // Unlike the interior and cashier slots below, the storefront slot is filled without
            // an emptiness check.
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_logo).addImageViewUrl(
                storeFrontPicUrl,
                R.mipmap.ic_photo_merchant_store_logo
            )

            // The interior and cashier slots are filled only when their URLs are non-empty;
            // otherwise they keep whatever they already show.
            if (!StringUtils.isEmpty(this.storeInhousePicUrl))
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_in_house)
                    .addImageViewUrl(
                        this.storeInhousePicUrl,
                        R.mipmap.ic_photo_merchant_store_working_place
                    )

            if (!StringUtils.isEmpty(this.cashierPicUrl))
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_cashier)
                    .addImageViewUrl(this.cashierPicUrl, R.mipmap.ic_photo_cashier)
            // The two protocol slots are filled in both modes, even when initPhotoView has hidden
            // their row.
            view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol1).addImageViewUrl(
                this.mrchProtocolPicUrl,
                R.mipmap.ic_photo_mrch_protocol
            )
            view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol2).addImageViewUrl(
                this.mrchProtocolTwoPicUrl,
                R.mipmap.ic_photo_mrch_protocol
            )

            // The URL-to-slot mapping must match the labels set in initPhotoView. With e-sign,
            // img_store_mrchInfo carries additionalPicUrl and supplement1 carries
            // additionalTwoPicUrl, with supplement2 left out. Without e-sign, the first slot holds
            // mrchInfoPicUrl and the two supplements hold the additional URLs.
            if (hideEContractImge) {
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo)
                    .addImageViewUrl(
                        this.additionalPicUrl,
                        R.mipmap.ic_photo_merchant_additional1
                    )

                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1)
                    .addImageViewUrl(
                        this.additionalTwoPicUrl,
                        R.mipmap.ic_photo_merchant_additional2
                    )
            } else {
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo)
                    .addImageViewUrl(this.mrchInfoPicUrl, R.mipmap.ic_photo_merchant_info)
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1)
                    .addImageViewUrl(
                        this.additionalPicUrl,
                        R.mipmap.ic_photo_merchant_additional1
                    )
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2)
                    .addImageViewUrl(
                        this.additionalTwoPicUrl,
                        R.mipmap.ic_photo_merchant_additional2
                    )
            }
        }
    }

    /**
     * 照片控件初始化
     */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (view: View, bean: PhotoImageBean) -> Unit
    ) {
        //图片list
        val photoBeanList = ArrayList<PhotoImageBean>()
        // The storefront label is chosen before addImgBean runs, because the slot's current
        // imageText is passed into the bean. The group-photo label applies only when the request
        // is the small type and the platform also requires the storefront-with-legal-person image;
        // either check failing gives the plain label.
        if (merchReqBean?.isSmallType() == true && isSmallIncomeNeedStoreWithCryImg(merchReqBean?.platformCode)) {
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_logo).imageText =
                    "门头和法人合影照片"
        } else {
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_logo).imageText =
                    "门头照"
        }
        //门头照
        addImgBean(
            photoBeanList,
            ImageRemarkKey.REMARK_IMG_STORE_LOGO,
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_logo),
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_logo).imageText,
            R.mipmap.ic_photo_merchant_store_logo,
            photoImgList
        )
        //内部照
        addImgBean(
            photoBeanList,
            ImageRemarkKey.REMARK_IMG_STORE_IN_HOUSE,
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_in_house),
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_in_house).imageText,
            R.mipmap.ic_photo_merchant_store_working_place,
            photoImgList
        )
        //收银台照
        addImgBean(
            photoBeanList,
            ImageRemarkKey.REMARK_IMG_CASHIER,
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_cashier),
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_cashier).imageText,
            R.mipmap.ic_photo_cashier,
            photoImgList
        )

        //用电子签约
        if (hideEContractImge) {
            //资料（一）
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo).imageText =
                "补充材料（一）"
            //协议照片
            view!!.findViewById<LinearLayout>(R.id.line_img_protocol).visibility =
                View.GONE
            //资料（二）
            view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1).imageText =
                "补充材料（二）"
            //资料（三）
            view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2).visibility =
                View.INVISIBLE

            // Records e-sign on the request. In update mode hideEContractImge reads this same
            // field, so writing "1" here keeps later reads consistent.
            merchReqBean?.useESign = "1"

            //资料（一）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_SUPPLEMET1,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo).imageText,
                R.mipmap.ic_photo_merchant_additional1,
                photoImgList
            )
            //资料（二）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_SUPPLEMET2,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1).imageText,
                R.mipmap.ic_photo_merchant_additional2,
                photoImgList
            )
        } else {
            // Records paper signing, so in update mode later hideEContractImge reads return false.
            // The e-sign branch therefore registers five slots and this branch eight.
            merchReqBean?.useESign = "0"
            //商户信息表
            view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo).imageText =
                "商户信息表"
            //协议照片
            view!!.findViewById<LinearLayout>(R.id.line_img_protocol).visibility =
                View.VISIBLE
            //资料（二）
            view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1).imageText =
                "补充材料（一）"
            //资料（三）
            view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2).imageText =
                "补充材料（二）"
            //商户信息表
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_MRCH_INFO,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_store_mrchInfo).imageText,
                R.mipmap.ic_photo_merchant_info,
                photoImgList
            )
            //协议（一）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_MRCH_PROTOCOL1,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol1),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol1).imageText,
                R.mipmap.ic_photo_mrch_protocol,
                photoImgList
            )
            //协议（二）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_MRCH_PROTOCOL2,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol2),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_merch_protocol2).imageText,
                R.mipmap.ic_photo_mrch_protocol,
                photoImgList
            )
            //资料（二）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_SUPPLEMET1,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1).imageText,
                R.mipmap.ic_photo_merchant_additional1,
                photoImgList
            )
            //资料（三）
            addImgBean(
                photoBeanList,
                ImageRemarkKey.REMARK_IMG_SUPPLEMET2,
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2),
                view!!.findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2).imageText,
                R.mipmap.ic_photo_merchant_additional2,
                photoImgList
            )
        }


        // Each registered bean forwards clicks from its single imgView, and from every non-null
        // entry in imgViews, to onClickListener together with that bean. It also shares the
        // fragment's mPhotoCloseListener.
        for (photoImage in photoBeanList) {
            if (photoImage.imgView != null) {
                // The captured photoImage is the loop variable of this iteration, so each slot
                // reports its own bean.
                photoImage.imgView!!.setImageClickListener { view ->
                    photoImage.let {
                        onClickListener(view, photoImage)
                    }
                }
            }
            photoImage.mImageCloseListener = this.mPhotoCloseListener

            if (photoImage.imgViews != null) {
                photoImage.imgViews!!.forEach {
                    it?.setImageClickListener { view ->
                        photoImage.let {
                            onClickListener(view, photoImage)
                        }
                    }
                }

            }
        }


    }

    /**
     * 是否隐藏电签图片
     */
    var hideEContractImge: Boolean
        /**
         * The JVM name is changed because getHideEContractImge below already takes the default
         * getter signature. In update mode the saved useESign decides the result. Otherwise app
         * configuration decides it, so a new registration can switch modes whenever the
         * configuration changes.
         */
        @JvmName("hideEContractImgeGet") get() {
            return if (merchReqBean?.isUpdate == true) {
                merchReqBean?.useESign == "1"
            } else {
                // With KEY_SUPPORT_E_SIGN false the result is false whatever KEY_USE_E_SIGN says.
                // With it true (the default), KEY_USE_E_SIGN "1" (also the default) gives true and
                // any other value, such as "0", gives false, which shows the paper protocol slots.
                if (AppConfig.getBooleanValue("KEY_SUPPORT_E_SIGN", true)) {
                    AppConfig.getStringValue(
                        "KEY_USE_E_SIGN",
                        "1"
                    ) == "1"
                } else {
                    false
                }
            }
        }
        set(value) {}

    /**
     * Explicit accessor returning the same value as the property getter above, callable under the
     * conventional getter name.
     */
    fun getHideEContractImge(): Boolean = hideEContractImge
}
