/*
 * Builds a form from a JSON list of parameters passed in the intent, adding one input per entry,
 * and on submit sends the values as a registration request through ValueAndServiceImpl. initView
 * parses the list and gives each input the view id equal to its list index; the click handler
 * finds each input again by that id, checks required entries, copies the values into the shared
 * reqParam and calls hzgAppReg with two dialog callbacks. When the intent says registration
 * already succeeded, the input group goes into focusableViews, and dispatchTouchEvent then blocks
 * touches on it. Every finish sets a result.
 */
package com.alberix.huilaidian.nagent.ui.activities.hzg

import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigId
import com.alberix.huilaidian.nagent.trans.respbean.AppIsCharge
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReqParam
import com.alberix.huilaidian.nagent.trans.respbean.HzgRegisterInfo
import com.alberix.huilaidian.nagent.trans.respbean.MhtAppParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView

import kotlinx.android.synthetic.main.activity_erp_register.*

import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.onClick

class ERPRegisterActivity : BaseActivity() {
    /**
     * Nullable until initView creates it; the submit call uses ?. so nothing is sent before then.
     */
    private var scanOrderInterface: ValueAndServiceImpl? = null

    /**
     * Empty unless the screen opens read-only; each view here has its touches consumed before any
     * child sees them.
     */
    private val focusableViews = mutableListOf<View>()

    // Swallows touches that land on any of the locked views
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // touchOnView decides whether this point lies on a listed view; the first hit returns true
        // so the event never reaches that view's children.
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        var result: Boolean
        focusableViews.forEach {
            result = touchOnView(it, x, y)
            if (result) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId() = R.layout.activity_erp_register
    /**
     * Holds only the filtered entries, so index i here matches the input whose id is i.
     */
    private var list: List<MhtAppParam> = listOf()

    /**
     * Reused across clicks, so values copied in an earlier attempt that stopped on a missing entry
     * stay set.
     */
    private var reqParam: HzgRegisterInfo = HzgRegisterInfo()

    override fun finish() {
        // Runs on every close, including back, returning the launching intent with result code
        // 1107.
        setResult(1107, intent);
        super.finish()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        setBarTitle("开通ERP");

       intent.getStringExtra("HZG_REGISTER_ITEM_INFO")?.let { json ->
           val listType = object : TypeToken<List<MhtAppParam>>() {}.type
           val list = Gson().fromJson<List<MhtAppParam>>(json, listType)
           // Only an order of exactly "0" is dropped; a null order is kept.
           this.list = list.filter { it.order!="0" }
           if(this.list.isNotEmpty()){
               for (i in 0 until this.list.size) {
                   val view = UIKitFormItemInput(this)
                   // the list index doubles as the view id so the inputs can be looked up on submit
                   view.id = i;
                   view.setLabel(this.list.get(i).fieldName)
                   view.text = this.list.get(i).fieldValue;
                   // Inserting at position 0 each time reverses the order: for three entries,
                   // entry 2 shows first and entry 0 last.
                   groupErpRegisterItem.addView(view, 0)
               }
           }
       }

       // Already registered: show the form read-only and hide the submit button
       if(intent.getBooleanExtra("ERP_REGISTER_SUCCESS", false)){
           // Adding the whole group locks all inputs with one hit test.
           focusableViews.addAll(listOf(groupErpRegisterItem))
           btnERPRegister.visibility = View.GONE;
           setBarTitle("ERP服务")
       }

        scanOrderInterface = ValueAndServiceImpl(this@ERPRegisterActivity)
        btnERPRegister.onClick {
            val fieldArrays = arrayListOf<String>("merchantCode","storeCntName","storeCntTel","mercName",
                    "mercBusiName","mercShortName","storeAddress","storeName","phoneLogin");
            list?.forEachIndexed { index, appParam ->
                val inputForm = findViewById<UIKitFormItemInput>(index)
                XLog.d("*******"+inputForm.text);
                // The value is stored before the required check, so entries before a failing one
                // are already updated.
                appParam.fieldValue = inputForm.text.toString();
                // A missing required value shows a toast and stops here; no request is sent.
                if(appParam.required=="1"){
                    if(inputForm.text.isEmpty()){
                        val toast = Toast.makeText(this@ERPRegisterActivity, "请输入"+appParam.fieldName, Toast.LENGTH_SHORT)
                        toast.show()
                        return@onClick
                    }
                }

                // Entries whose field matches none of the nine names are read and checked but add
                // nothing to the request; an empty optional input is copied as "".
                when(appParam.field){
                    fieldArrays[0] ->{
                        reqParam.merchantCode = appParam.fieldValue;
                    }

                    fieldArrays[1] ->{
                        reqParam.storeCntName = appParam.fieldValue;
                    }
                    fieldArrays[2] ->{
                        reqParam.storeCntTel = appParam.fieldValue;
                    }
                    fieldArrays[3] ->{
                        reqParam.mercName = appParam.fieldValue;
                    }
                    fieldArrays[4] ->{
                        reqParam.mercBusiName = appParam.fieldValue;
                    }
                    fieldArrays[5] ->{
                        reqParam.mercShortName = appParam.fieldValue;
                    }
                    fieldArrays[6] ->{
                        reqParam.storeAddress = appParam.fieldValue;
                    }
                    fieldArrays[7] ->{
                        reqParam.storeName = appParam.fieldValue;
                    }
                    fieldArrays[8] ->{
                        reqParam.phoneLogin = appParam.fieldValue;
                    }

                }
            }

                // Sent only after every entry passes. The first callback only shows its message;
                // the second also closes the screen once the dialog is dismissed.
                scanOrderInterface?.hzgAppReg(AppRegisterReqParam(intent.getStringExtra("HZG_REGISTER_MER_NO"), AppConfigId.CONFIG_ERP.code, AppIsCharge.NO_CHARGE.code,reqParam),
                        {
                            AlertDialogFragment().apply {
                                setMessage(it)
                                setPositiveButton("确定") { dialog, _ ->
                                    dialog.dismiss()
                                }
                            }.show(supportFragmentManager, "erp")
                        },
                        {
                            AlertDialogFragment().apply {
                                setMessage(it)
                                setPositiveButton("确定") { dialog, _ ->
                                    dialog.dismiss()
                                    finish()

                                }
                            }.show(supportFragmentManager, "erp")
                        })



        }

    }
}
