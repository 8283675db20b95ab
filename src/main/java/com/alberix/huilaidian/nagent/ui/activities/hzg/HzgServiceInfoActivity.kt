/*
 * Shows the service screen with its bar title, and holds a ScanOrderStoreInfo that getInputValue
 * can update from five form inputs.
 */
package com.alberix.huilaidian.nagent.ui.activities.hzg

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import net.welvenia.android.uikit.form.UIKitFormItemInput

class HzgServiceInfoActivity : BaseActivity() {

    private var scanOrderInterface: ValueAndServiceImpl? = null
    private var storeInfo: ScanOrderStoreInfo? = null

    /**
     * Overwrites five properties of storeInfo with the current input texts; the inline comments
     * give what each property holds. Nothing is read or written when storeInfo is null.
     */
    private fun getInputValue() {
        storeInfo?.let {
            it.registerStatus = findViewById<UIKitFormItemInput>(R.id.hzgRegisterName).text.toString()//启用状态
            it.mrchPhoneNo = findViewById<UIKitFormItemInput>(R.id.hzgRegisterTel).text.toString()//绑定手机
            it.stoeName = findViewById<UIKitFormItemInput>(R.id.hzgRegisterMerchant).text.toString()//店铺简称
            it.stoePhoneNo = findViewById<UIKitFormItemInput>(R.id.hzgMerShortName).text.toString()//店铺电话
            it.stoeAddress = findViewById<UIKitFormItemInput>(R.id.hzgRegisterAddress).text.toString()//店铺地址
        }
    }

    override fun getLayoutId() = R.layout.activity_hzg_service_info

    override fun initView() {
        setBarTitle("慧掌柜服务")
    }
}
