/*
 * Shows a merchant's identity details: name, ID number, validity period and ID card photos.
 * initData reads the merchant number from the activity's intent, and update later supplies an
 * MrchInfo that initUpdateData writes into the inflated layout. For small merchants, the section
 * is relabelled to refer to the operator.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemText

class MerchantIdDetailFragment: BaseFragment() {
    /**
     * Set in initData, falling back to an empty string when the bean or its number is missing.
     */
    lateinit var mrchNo: String

    private var mrchBean: MrchantBean? = null
    private var mrchInfo: MrchInfo? = null
    /**
     * A null bean leaves the layout untouched. Like update, this must run only after the view
     * exists, because requireView() throws otherwise.
     */
    private fun initUpdateData(bean: MrchInfo?) {
        bean?.apply {
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdName).setText(mrchIdName)

            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdNo).setText(mrchIdCardNo)

            // Either sentinel date, with or without dashes, is shown as a long-term label instead
            // of a date.
            val mrchIdCardDateFinal = if (bean.mrchIdCardExpire == "9999-12-31" || bean.mrchIdCardExpire == "99991231") {
                "长期"
            } else {
                bean.mrchIdCardExpire
            }
            // The period is shown as "start ~ end", with null parts left empty. For example, a
            // null start with a 2030 expiry shows " ~ 2030…".
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardDate).setText("${bean.mrchIdCardStart?:""} ~ ${mrchIdCardDateFinal?:""}")


            // addImgeViewLisenter is called only for a non-null, non-empty URL, together with a
            // placeholder image for that side of the card. Rows without a URL are left as the
            // layout defines them.
            crpIdCardFrontPicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter( requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_front), bean.crpIdCardFrontPicUrl, R.mipmap.ic_photo_id_front)
                }
            }

            crpIdCardBackPicUrl?.let {
                if (it.isNotEmpty()) {
                    addImgeViewLisenter( requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_back), bean.crpIdCardBackPicUrl, R.mipmap.ic_photo_id_back)
                }
            }
            // For TYPE_SMALL merchants, the hidden operator title is shown and the name row is
            // relabelled. Other types keep the layout's labels.
            if (bean.mrchType == MrchType.TYPE_SMALL) {
                val lbTitle = requireView().findViewById<UIKitFormItemText>(R.id.item_title_operator)
                lbTitle.visibility = View.VISIBLE
                lbTitle.setLabel("经营者信息")
                val lbCorporate = requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdName)
                lbCorporate.setLabel("经营者姓名")
            }
        }
    }
    override fun initData() {
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        mrchNo = mrchBean?.mrchNo?:""
    }

    fun update(bean: MrchInfo) {
        // The info is kept in mrchInfo before it is rendered.
        mrchInfo  = bean
        initUpdateData(mrchInfo)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_mrch_id_detail
    }
}
