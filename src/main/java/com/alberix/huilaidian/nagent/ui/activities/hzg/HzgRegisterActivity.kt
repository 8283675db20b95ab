/*
 * Runs a form for opening a service for a merchant, prefilled from JSON passed in the launching
 * intent. initView reads the intent extras, fills the inputs through two parallel lists of fields
 * and inputs, switches to a read-only view when the intent marks the request as done, and wires
 * the submit button. The button runs checkValue first and then sends the entered values through
 * ValueAndServiceImpl.hzgAppReg, which reports back through one of two dialog callbacks.
 * dispatchTouchEvent consumes touches that land on views in focusableViews.
 */
package com.alberix.huilaidian.nagent.ui.activities.hzg

import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigId
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReqParam
import com.alberix.huilaidian.nagent.trans.respbean.HzgRegisterInfo
import com.alberix.huilaidian.nagent.trans.respbean.MhtAppParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemInput

class HzgRegisterActivity : BaseActivity() {

    internal var scanOrderInterface: ValueAndServiceImpl? = null

    /**
     * Views whose touches are consumed before they reach their children; only filled in the
     * read-only branch of initView.
     */
    private val focusableViews: MutableList<View> = ArrayList()

    /**
     * Checks the inputs in a fixed order and shows a toast only for the first one that fails, so a
     * blank phone gives the empty-field message rather than the format message; the licence input
     * is never checked.
     */
    fun checkValue(): Boolean {
        when {
            findViewById<UIKitFormItemInput>(R.id.hzgRegisterName).text.isEmpty() -> toast("请输入联系人名称")
            findViewById<UIKitFormItemInput>(R.id.hzgRegisterTel).text.isEmpty() -> toast("请输入联系人电话")
            !PhoneUtils.isMobileNO(findViewById<UIKitFormItemInput>(R.id.hzgRegisterTel).text.toString()) -> toast("联系人电话格式不对")
            findViewById<UIKitFormItemInput>(R.id.hzgRegisterMerchant).text.isEmpty() -> toast("请输入商户名称")
            findViewById<UIKitFormItemInput>(R.id.hzgMerShortName).text.isEmpty() -> toast("请输入商户简称")
            findViewById<UIKitFormItemInput>(R.id.hzgRegisterAddress).text.isEmpty() -> toast("请输入经营地址")
            else -> return true
        }
        return false
    }

    /**
     * Fills inputs by matching each entry's field against mhtAppRegParams and writing into
     * componentList at the same index, so both lists must have the same order and length; for
     * example, "mercName" is index 2 and goes to hzgRegisterMerchant. Entries with unknown fields
     * are ignored, and both lists must be set first, since componentList is dereferenced with !!.
     */
    private fun updateView(storeInfo: List<MhtAppParam>?) {
        if (storeInfo == null) return
        storeInfo.forEach { info ->
            mhtAppRegParams?.forEachIndexed { index, field ->
                if (field == info.field)
                    componentList!![index].text = info.fieldValue
            }
        }
    }

    private var componentList: java.util.ArrayList<UIKitFormItemInput>? = null
    private var mhtAppRegParams: ArrayList<String>? = null

    /**
     * 监听到触摸事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()

        // A touch inside any listed view returns true at once, so the event never reaches that
        // view's inputs and they cannot be edited.
        focusableViews.forEach { focusableView ->
            if (touchOnView(focusableView, x, y))
                return true
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        // Every way out, including the second dialog's button, returns result code 1106 with the
        // launching intent.
        setResult(1106, intent)
        super.finish()
    }

    override fun initView() {
        setBarTitle("开通慧掌柜")

        val componentList = arrayOf<UIKitFormItemInput>(findViewById(R.id.hzgRegisterName),
                findViewById(R.id.hzgRegisterTel), findViewById(R.id.hzgRegisterMerchant),
                findViewById(R.id.hzgRegisterLicense), findViewById(R.id.hzgMerShortName),
                findViewById(R.id.hzgRegisterAddress))

        // The array order fixes which index each field name in mhtAppRegParams fills.
        this.componentList = arrayListOf(*componentList)
        mhtAppRegParams = arrayListOf("storeCntName", "storeCntTel", "mercName", "mercBusiName", "mercShortName",
                "storeAddress")

        scanOrderInterface = ValueAndServiceImpl(this)

        val storeInfoJson = intent.getStringExtra("HZG_REGISTER_ITEM_INFO")
        val mchNo = intent.getStringExtra("HZG_REGISTER_MER_NO")

        // Prefilling runs after both lists are built, because updateView reads them.
        if (storeInfoJson != null) {
            val list: List<MhtAppParam> = Gson().fromJson(storeInfoJson, object : TypeToken<List<MhtAppParam>>() {}.type)
            updateView(list)
        }
        // In this branch, the status hint reads one text for status 0 and the other for any other
        // value, including the default 9. The submit button is hidden, and the input group is made
        // touch-proof.
        if (intent.getBooleanExtra("HZG_REGISTER_SUCCESS", false)) {//申请成功
            focusableViews += listOf(findViewById<UIKitFormGroup>(R.id.groupHzgRegisterItem))
            val status = intent.getIntExtra("HZG_REGISTER_KEY_STATUS", 9)
            val statusStr = if (status == 0) "临时授权" else "正式授权"

            findViewById<UIKitFormItemInput>(R.id.hzgCertifiedStatus).hint = statusStr
            findViewById<UIKitCommonButton>(R.id.btnHzgRegister).visibility = View.GONE

            findViewById<UIKitFormItemInput>(R.id.hzgCertifiedStatus).visibility = View.VISIBLE
            findViewById<View>(R.id.hzgSuccessLine).visibility = View.VISIBLE

            setBarTitle("慧掌柜服务")
        }

        findViewById<UIKitCommonButton>(R.id.btnHzgRegister).onClick {
            if (checkValue())
                // The charge extra falls back to "1" when it is missing.
                scanOrderInterface?.hzgAppReg(AppRegisterReqParam(mchNo,
                        AppConfigId.CONFIG_HZG.code,
                        intent.getStringExtra("HZG_REGISTER_CHARGE") ?: "1",
                        HzgRegisterInfo(mchNo,
                                findViewById<UIKitFormItemInput>(R.id.hzgRegisterName).text.toString(),
                                findViewById<UIKitFormItemInput>(R.id.hzgRegisterTel).text.toString(),
                                findViewById<UIKitFormItemInput>(R.id.hzgRegisterMerchant).text.toString(),
                                findViewById<UIKitFormItemInput>(R.id.hzgRegisterLicense).text.toString(),
                                findViewById<UIKitFormItemInput>(R.id.hzgMerShortName).text.toString(),
                                findViewById<UIKitFormItemInput>(R.id.hzgRegisterAddress).text.toString())),
                        { info ->
                            AlertDialogFragment().apply {
                                setMessage(info)
                                // This dialog only closes itself, so the user stays on the form.
                                setPositiveButton("确定") { dialog, _ ->
                                    dialog.dismiss()
                                }
                            }.show(supportFragmentManager, "erp")
                        },
                        { info ->
                            AlertDialogFragment().apply {
                                setMessage(info)
                                setPositiveButton("确定") { dialog, _ ->
                                    dialog.dismiss()
                                    // This dialog also closes the activity, which sends result
                                    // 1106.
                                    finish()
                                }
                            }.show(supportFragmentManager, "hzg")
                        })
        }
        // The phone input is capped at 11 characters.
        findViewById<UIKitFormItemInput>(R.id.hzgRegisterTel).maxLength = 11
    }

    override fun getLayoutId() = R.layout.activity_hzg_register
}
