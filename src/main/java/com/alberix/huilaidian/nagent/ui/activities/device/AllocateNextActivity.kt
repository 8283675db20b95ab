/*
 * Shows the devices chosen on the previous screen, then submits them for allocation or return and
 * opens the result screen. initView decodes the JSON device list and scene from the launching
 * intent, fills in the counts, device icon and receiver name, and binds the list to the adapter.
 * The stored ALLOCATE_TYPE_IS_BACK flag switches everything to return mode: button label, title, a
 * receiver name and code taken from the logged-in user's parent, and the return allot type. The
 * click sends the device serials through EquipAllotInterfaceImpl, and its response callback passes
 * the total and batch number on to the result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.content.Intent
import android.os.Build
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllocateType
import com.alberix.huilaidian.nagent.trans.impl.EquipAllotInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllocateReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipAllocateRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OneAllocateDeviceListAdapter
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceImage
import com.alberix.huilaidian.nagent.ui.adapter.setDeviceName
import net.welvenia.android.uikit.onClick
import java.util.stream.Collectors

class AllocateNextActivity : BaseActivity() {

    /**
     * Created with the activity so the decoded selection can be submitted to it once the
     * RecyclerView is bound in initView.
     */
    private val mAdapter = OneAllocateDeviceListAdapter()

    /**
     * Needed because the click handler below uses java.util.stream, which exists only from API 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {

        // Return mode relabels the confirm button; otherwise the layout's own label stays.
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
            findViewById<Button>(R.id.buttonAllocateCheck).text = "回拨"
        }

        // 获取被选择设备集合以及业务类型
        val recviceSelectedDevices = intent.getStringExtra("JSON_SELECTED_LIST")
        // The scene code arrives as a string; it is parsed to an int only for the icon and name,
        // and is sent unchanged in the request and to the result screen.
        val businessType = intent.getStringExtra("CATEGORY_SCENE")
        val allocate_service_code = intent.getStringExtra("ALLOCATE_SERVICE_CODE")
        val allocate_service_name = intent.getStringExtra("ALLOCATE_SERVICE_NAME")

        val selectList = Gson().fromJson<List<Equip>>(
            recviceSelectedDevices, object : TypeToken<List<Equip>>() {}.type
        )

        // Both counts show the full selection size, e.g. 3 for three selected devices.
        findViewById<TextView>(R.id.tvSelectedTotalNum).text = selectList.size.toString()
        findViewById<TextView>(R.id.tvSelectedAllocateNum).text = selectList.size.toString()

        findViewById<ImageView>(R.id.imCheckAllocate).setImageResource(setDeviceImage(businessType.toIntOrNull()))
        findViewById<TextView>(R.id.tvCheckPageAllocateType).text = setDeviceName(businessType.toIntOrNull())
        val user = AppConfig.getUser()

        // In return mode the receiver is the user's parent, which is null if no user is stored.
        findViewById<TextView>(R.id.tvReceiveServiceName)
            .text = if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
            user?.parentName
        } else {
            allocate_service_name
        }

        findViewById<RecyclerView>(R.id.rvOneAllocateList).run {
            layoutManager = LinearLayoutManager(this@AllocateNextActivity)
            adapter = mAdapter
        }
        mAdapter.submitList(selectList)
        findViewById<RecyclerView>(R.id.rvOneAllocateList).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    resources.getDrawable(R.drawable.recycle_divider_gray)
                )
            })

        findViewById<Button>(R.id.buttonAllocateCheck).onClick {
            // Null serials are dropped before sending, so with three devices and one missing
            // serial only two are submitted while the counts above still show 3.
            val equipCsnList = selectList.stream().map {
                it.equipCsn
            }.collect(Collectors.toList())
            EquipAllotInterfaceImpl(this).equipAllot(
                equipAllocateReqParam = EquipAllocateReqParam(
                if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)){
                    user?.parentCode
                } else {
                    allocate_service_code
                },
                equipList = equipCsnList.filterNotNull(),
                allotType = if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)){
                    AllocateType.ALLOCATE_BACK.type
                } else {
                    AllocateType.ALLOCATE.type
                },
                categoryScene = businessType)
            ) { response ->
                val intent = Intent(this, AllocateResultActivity::class.java)
                // The result screen gets the total and batch number as JSON, with a missing batch
                // number replaced by an empty string, plus the same scene code.
                intent.putExtra(
                    "EQUIP_ALLOCATE_REQ",
                    Gson().toJson(
                        EquipAllocateRespParam(
                            total = response.respDetail?.total,
                            batchNo = response.respDetail?.batchNo?: "")
                    )
                )
                intent.putExtra("CATEGORY_SCENE", businessType)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        // Clears the stored service selection each time this screen resumes, before the base class
        // resume runs.
        AppConfig.removeStringValue("SELECTED_SERVICE_CODE")
        super.onResume()
    }

    override fun getLayoutId() = R.layout.activity_one_allocate_next

    /**
     * The title follows the same flag as the button label and the receiver.
     */
    override fun getTitleId() = if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) {
        R.string.check_allocate_back
    } else {
        R.string.check_allocate
    }
}
