/*
 * Manages the store-info section of a merchant income form: store name, manager name, manager ID
 * card and phone fields, reached through synthetic view references. initData adds the four fields
 * to the shared inComeBean.focusableViews list and sets their input limits. initUpdateData copies
 * values from inComeBean.merchReqBean into the fields, and getInputValue copies field text back
 * into it. Both do nothing when merchReqBean is null.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.text.InputType
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.autoLimitWatcher
import com.alberix.huilaidian.nagent.util.setInhibitInputSpaChat
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_mrch_store_info.*

class StoreInfoFragment(var inComeBean: InComeBean = InComeBean()): BaseFragment() {
    // These read the synthetic view references, so they only work while the fragment's view
    // exists.
    // Callers use both the property and the get/set form, so the accessors take other JVM names.
    var storeIdCard: CharSequence?
        @JvmName("storeIdCardGet") get() = itemStoreManageIdCard.text
        @JvmName("storeIdCardSet") set(value) { itemStoreManageIdCard.setText(value) }
    var storeIdName: CharSequence?
        @JvmName("storeIdNameGet") get() = itemStoreManageName.text
        @JvmName("storeIdNameSet") set(value) { itemStoreManageName.setText(value) }
    var storeName: CharSequence
        @JvmName("storeNameGet") get() = itemStoreName.text
        @JvmName("storeNameSet") set(value) { itemStoreName.setText(value) }
    var storePhoneNo: CharSequence?
        @JvmName("storePhoneNoGet") get() = itemStorePhoneNo.text
        @JvmName("storePhoneNoSet") set(value) { itemStorePhoneNo.setText(value) }

    fun getStoreIdCard(): CharSequence? = storeIdCard
    fun setStoreIdCard(value: CharSequence?) { storeIdCard = value }
    fun getStoreIdName(): CharSequence? = storeIdName
    fun setStoreIdName(value: CharSequence?) { storeIdName = value }
    fun getStoreName(): CharSequence = storeName
    // storeName is non-null, so a null value is stored as an empty string.
    fun setStoreName(value: CharSequence?) { storeName = value ?: "" }
    fun getStorePhoneNo(): CharSequence? = storePhoneNo
    fun setStorePhoneNo(value: CharSequence?) { storePhoneNo = value }

    override fun initLayout() = R.layout.fragment_mrch_store_info

    // Store name, phone and ID card are trimmed; the manager name is not. A null manager name or
    // ID card becomes "".
    fun getInputValue() {
        inComeBean.merchReqBean?.let { merchReqBean ->
            merchReqBean.storeName = storeName.toString().trim()
            merchReqBean.storeIdName = storeIdName?.toString()?:""
            merchReqBean.storePhoneNo = storePhoneNo.toString().trim()
            merchReqBean.storeIdCardNo = storeIdCard?.toString()?.trim()?:""
        }
    }

    override fun initData() {
        inComeBean.focusableViews.apply {
            add(itemStoreName)
            add(itemStoreManageName)
            add(itemStoreManageIdCard)
            add(itemStorePhoneNo)
        }
        val limitHanLength = 20
        // The listener is created with 40, while the message uses limitHanLength of 20. The toast
        // shows only when the callback passes true, and any current toast is cancelled first so
        // repeated hits do not stack.
        itemStoreName.addTextChangedListener(autoLimitWatcher(40) {
            if (it) {
                ToastUtils.cancel()
                ToastUtils.toast("门店名称不能大于" + limitHanLength + "个汉字")
            }
        })
        itemStoreName.setInhibitInputSpaChat()
        // The ID card field accepts only digits and X in either case, up to 18 characters.
        itemStoreManageIdCard.setDigits("0123456789xX")
        itemStoreManageIdCard.setMaxLength(18)
        // The phone field uses a numeric keyboard and is capped at 11 characters.
        itemStorePhoneNo.setInputType(InputType.TYPE_CLASS_NUMBER)
        itemStorePhoneNo.setMaxLength(11)
    }

    fun initUpdateData() {
        inComeBean.merchReqBean?.let { merchReqBean ->
            if (merchReqBean.isUpdate) {
                itemStoreName.setText(merchReqBean.storeName)
                itemStorePhoneNo.setText(merchReqBean.storePhoneNo)
                itemStoreManageName.setText(merchReqBean.storeIdName)
                itemStoreManageIdCard.setText(merchReqBean.storeIdCardNo)
            }
        }
    }
}
