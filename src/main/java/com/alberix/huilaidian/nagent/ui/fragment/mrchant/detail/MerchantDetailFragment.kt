/*
 * Shows one merchant's details as a read-only form. initData creates the presenters and reads the
 * merchant bean from the host activity's intent. update then stores a MrchInfo and fills text
 * rows, image slots and license labels from it, branching on mrchType: small merchants lose the
 * license and store-info sections, government merchants get two certificate images, and other
 * merchants get relabelled license rows. Call update only after initData and once the view exists,
 * because it reads presenter and calls requireView() at every step.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View
import android.widget.LinearLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.LicenseType
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemText

class MerchantDetailFragment : BaseFragment() {
    /**
     * Assigned in initData; initUpdateData uses it for getMcc, so calling update before initData
     * fails on an uninitialized lateinit property.
     */
    lateinit var presenter: MrchInfoPresenter
    /**
     * Becomes an empty string when the intent carries no merchant bean.
     */
    lateinit var mrchNo: String
    private var mrchBean: MrchantBean? = null
    /**
     * Holds the last MrchInfo passed to update.
     */
    private var mrchInfo: MrchInfo? = null
    lateinit var bankPresenter: BankInterface
    private var paramInterface: ParamInterface? = null
    override fun initLayout(): Int {
        return R.layout.fragment_mrch_detail
    }

    // 小微才有的信息
    private fun initSmallmrchInfo(bean: MrchInfo?) {
        // Runs after initUpdateData has filled these views, so hiding them here overrides the
        // license image and store-info group already bound for small merchants.
        requireView().findViewById<UIKitFormItemImage>(R.id.img_license).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rl_license).visibility = View.GONE
        requireView().findViewById<UIKitFormItemText>(R.id.itemStoreInfoTitle).visibility = View.GONE
        requireView().findViewById<UIKitFormGroup>(R.id.groupStoreInfo).visibility = View.GONE
        // A null bean, or a platformCode rejected by isSmallIncomeNeedStoreWithCryImg, leaves the
        // store-front slot as initUpdateData set it.
        if (bean != null && isSmallIncomeNeedStoreWithCryImg(bean.platformCode)) {
            val imageStoreFront = requireView().findViewById<UIKitFormItemImage>(R.id.img_store_logo)
            // Prefers storeFrontPicUrl and falls back to storeFrontWithCrpPicUrl when it is null
            // or empty; for example storeFrontPicUrl "" with a crp URL set binds the crp URL with
            // the crp placeholder, replacing the binding made earlier.
            val path = if (bean.storeFrontPicUrl.isNullOrEmpty()) {
                bean.storeFrontWithCrpPicUrl
            } else {
                bean.storeFrontPicUrl
            }
            addImgeViewLisenter(imageStoreFront,
                path,
                R.mipmap.ic_photo_store_front_with_crp)
        }
    }

    /**
     *  更新视图
     */



    private fun initUpdateData(bean: MrchInfo?) {
        // A null bean leaves every view untouched.
        if (bean != null) {
            val mrchType = bean.mrchType
            // Only the small type gets the merchant-info heading; every other type, including
            // unknown ones, gets the business heading.
            if(mrchType == MrchType.TYPE_SMALL){
                requireView().findViewById<UIKitFormItemText>(R.id.title_merchantInfo).setLabel("商户信息")
            }else{
                requireView().findViewById<UIKitFormItemText>(R.id.title_merchantInfo).setLabel("工商信息")
            }
            // Sets license-type visibility first, before the type-specific branch at the end
            // adjusts labels.
            updateLicType(bean)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreName)
                .setText(bean.storeName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemAddress)
                .setText(bean.storeAddress)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStorePhoneNo)
                .setText(bean.storePhoneNo)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreManageName)
                .setText(bean.storeIdName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemStoreManageIdCard)
                .setText(bean.storeIdCardNo)

            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseName).setText(bean.busLicName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo).setText(bean.busLicNo)

            var busLicExp = bean.busLicExp
            // Both the dashed and compact forms of the far-future date display as 长期; for example
            // busLicSat "2020-01-01" with busLicExp "99991231" gives "2020-01-01 ~ 长期", and null
            // parts become empty text, giving " ~ ".
            if(busLicExp == "9999-12-31" || busLicExp == "99991231" ){
                busLicExp = "长期"
            }

            requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseDate)
                .setText((bean.busLicSat ?: "") + " ~ " + (busLicExp ?: ""))

            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchName)
                .setText(bean.mrchName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchPhoneNo)
                .setText(bean.mrchPhoneNo)

            var mrchIdCardExpire = bean.mrchIdCardExpire
            if(mrchIdCardExpire == "9999-12-31" || mrchIdCardExpire == "99991231" ){
                mrchIdCardExpire = "长期"
            }




            // A null area code is looked up as an empty string; the row is filled only when a
            // region is found, using the first child at each of the two lower levels.
            val comArea = getAddres(bean.storeAreaCode?:"")
            if (comArea != null) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemArea)
                    .setText("${comArea.label}-${comArea.children?.get(0)?.label}-${comArea?.children?.get(0)?.children?.get(0)?.label}")
            }
            // Looks up the industry code through the presenter and joins its three directory
            // levels with hyphens; a null result leaves the row unchanged.
            val operator = presenter.getMcc(bean.storeIndustryCode?:"")
            if(operator!=null)
                requireView().findViewById<UIKitFormItemText>(R.id.itemOperator)
                .setText("${operator.directoryLevel1}-${operator.directoryLevel2}-${operator.directoryLevel3}")
            // Each image slot is bound only when its URL is non-empty; otherwise the slot keeps
            // its layout default.
            if (!bean.storeFrontPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_store_logo),
                    bean.storeFrontPicUrl,
                    R.mipmap.ic_photo_merchant_store_logo)
            }
            if (!bean.storeInhousePicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_store_in_house),
                    bean.storeInhousePicUrl,
                    R.mipmap.ic_photo_merchant_store_working_place)
            }
            if (!bean.cashierPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_store_cashier),
                    bean.cashierPicUrl,
                    R.mipmap.ic_photo_cashier)
            }
            if (!bean.busLicPicUrl.isNullOrEmpty()) {

                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_license),
                    bean.busLicPicUrl,
                    R.mipmap.ic_photo_merchant_license)
            }
            if (!bean.mrchInfoPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_store_merch_info),
                    bean.mrchInfoPicUrl,
                    R.mipmap.ic_photo_merchant_info)
            }
            if (!bean.additionalPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_supplement1),
                    bean.additionalPicUrl,
                    R.mipmap.ic_photo_merchant_additional1)
            }
            if (!bean.additionalTwoPicUrl.isNullOrEmpty()) {
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_supplement2),
                    bean.additionalTwoPicUrl,
                    R.mipmap.ic_photo_merchant_additional2)
            }
            // Without an e-sign URL the paper protocol images are shown. With one, the
            // merchant-info slot opens the electronic contract instead, and the protocol row is
            // hidden.
            if (bean.esignUrl.isNullOrEmpty()) {
                if (!bean.mrchInfoPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_store_merch_info),
                        bean.mrchInfoPicUrl,
                        R.mipmap.ic_photo_merchant_info)
                }
                if (!bean.mrchProtocolPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_merch_protocol1),
                        bean.mrchProtocolPicUrl,
                        R.mipmap.ic_photo_mrch_protocol)
                }
                if (!bean.mrchProtocolTwoPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_merch_protocol2),
                        bean.mrchProtocolTwoPicUrl,
                        R.mipmap.ic_photo_mrch_protocol)
                }
            } else {
                requireView().findViewById<UIKitFormItemImage>(R.id.img_store_merch_info)
                    .setImageClickListener {
                        // The listener captures this bean, so a later update replaces the listener
                        // on that slot only when that bean also has an e-sign URL.
                        EContractActivity.start(requireActivity(), bean.esignUrl, false)
                    }
                requireView().findViewById<LinearLayout>(R.id.line_merch_protocol)
                    .visibility = View.GONE
            }

            // The type-specific changes run last so they override labels and visibility set above;
            // for example a small merchant's license image, bound when busLicPicUrl is present, is
            // hidden again.
            if(mrchType == MrchType.TYPE_SMALL){
                initSmallmrchInfo(bean)
            } else if (mrchType == MrchType.TYPE_GOVERMENT) {
                // Government merchants show certificate wording in place of business-license
                // wording.
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo).setLabel("证件编号")
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseDate).setLabel("证件有效期")
                requireView().findViewById<UIKitFormItemImage>(R.id.img_license).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.line_license_for_government).visibility = View.VISIBLE
                // busLicPicUrl goes to the register slot and orgCerPicUrl to the letter slot.
                // Unlike the slots above, both are bound without an empty check.
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_license_register),
                    bean.busLicPicUrl,
                    R.drawable.ic_photo_merchant_register)
                addImgeViewLisenter(requireView().findViewById<UIKitFormItemImage>(R.id.img_license_letter),
                    bean.orgCerPicUrl,
                    R.drawable.ic_photo_merchant_that_letter)

            }else if (mrchType == MrchType.TYPE_OTHER){
                // Other-type merchants keep the single license slot but caption it as a
                // registration certificate and reuse busLicPicUrl.
                val img_license = requireView().findViewById<UIKitFormItemImage>(R.id.img_license)
                img_license.setImageText("登记证书")
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseDate).setLabel("证件有效期")
                addImgeViewLisenter(img_license,
                    bean.busLicPicUrl,
                    R.mipmap.ic_photo_merchant_license)
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseNo).setLabel("证件编号")
            }

        }
    }



    /**
     * Government and other types show the license-type row with a name looked up from orgCerNo.
     * Small, null and any other type hide the row.
     */
    private fun updateLicType(info: MrchInfo?) {
        when (info?.mrchType) {
            MrchType.TYPE_GOVERMENT -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType)
                    .setText(LicenseType.getNameByCode(info?.orgCerNo))
            }
            MrchType.TYPE_OTHER -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType)
                    .setText(LicenseType.getNameByCode(info?.orgCerNo))
            }
            else -> {
                requireView().findViewById<UIKitFormItemText>(R.id.itemLicenseType).visibility = View.GONE
            }
        }
    }

    /**
     * Must run before update, because it creates the presenter used for industry lookup.
     */
    override fun initData() {
        presenter = MrchInfoPresenter(this)
        bankPresenter = BankPresenter(this)
        paramInterface = ParamPresenter(this)
        // Reads the merchant bean from the activity intent rather than from fragment arguments, so
        // it depends on how the host activity was started.
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        mrchNo = mrchBean?.mrchNo ?: ""
    }

    /**
     * Entry point for loaded merchant data; each call rebinds all fields from the new bean.
     */
    fun update(bean: MrchInfo) {
        this.mrchInfo = bean
        initUpdateData(bean)
    }

}
