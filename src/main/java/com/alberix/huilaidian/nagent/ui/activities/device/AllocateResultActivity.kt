/*
 * Shows the outcome of a device allocation, built from the JSON response and category code passed
 * in the launching intent. initView switches the labels to the return-allocation wording when the
 * ALLOCATE_TYPE_IS_BACK preference is set. It then shows the device type, count and batch number,
 * and saves the batch number to AppConfig. Click handlers copy the batch number, go back to the
 * existing main screen, or open the allocation records.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllocateRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceName
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

class AllocateResultActivity : BaseActivity() {
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * Kept as a field so the copy handler, which runs later, uses the value parsed in initView;
     * stays empty when the response has no batch number.
     */
    private var batchNo = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_allocate_result
    }

    override fun isBack(): Boolean {
        return false
    }

    override fun initView() {

        // Only read here, so the caller must store it before starting this screen; with the
        // default false the layout's own labels stay.
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
            findViewById<TextView>(R.id.tvResultDevType).text = "回拨设备类型"
            findViewById<TextView>(R.id.tvResultDevNum).text = "执行回拨设备数量"
            findViewById<TextView>(R.id.tvResultBatch).text = "回拨批次号"
            findViewById<TextView>(R.id.tvResultRecordNav).text = "前往回拨记录"
        }

        val equipAllocateReqStr = intent.getStringExtra("EQUIP_ALLOCATE_REQ")
        val categoryScene = intent.getStringExtra("CATEGORY_SCENE")

        // The extra holds the serialized response despite its REQ key; the TypeToken gives Gson
        // the target type.
        val equipAllocateRespParam: EquipAllocateRespParam =
            Gson().fromJson(equipAllocateReqStr,
                object : TypeToken<EquipAllocateRespParam?>() {}.type)

        batchNo = equipAllocateRespParam.batchNo ?: ""

        //设备类型
        findViewById<TextView>(R.id.tvResultAllocateType)?.text =
            setDeviceName(categoryScene?.toIntOrNull())
        //设备个数
        findViewById<TextView>(R.id.tvResultAllocateNum)?.text = equipAllocateRespParam.total
        //划拨批次号
        findViewById<TextView>(R.id.tvBatchNo)?.text = batchNo
        // Written even when empty, so a later reader always sees the batch from the latest result
        // shown.
        AppConfig.setStringValue("SUCCESS_ALLOCATE_BATCH_NO", batchNo)

        //复制
        findViewById<LinearLayout>(R.id.llResultCopy).onClick {
            ToastUtils.toast("复制文本成功")
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText("AllocateBatchNo", batchNo)
            )
        }
        //完成
        findViewById<Button>(R.id.buttonAllocateComplete).onClick {
            val intent = Intent(
                this@AllocateResultActivity,
                MainContentActivity::class.java
            )
            // With CLEAR_TOP plus SINGLE_TOP, an existing MainContentActivity in the task is
            // reused through onNewIntent rather than recreated, and the activities above it, this
            // one included, are finished.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tvResultRecordNav).onClick {
            val intent = Intent(
                this@AllocateResultActivity,
                AllocateRecordActivity::class.java
            )
            startActivity(intent)
        }

    }
}
