/*
 * Builds a sectioned list of one merchant's devices, with one title section and one item section
 * per device type, using the merchant passed in the host activity's intent. The list loads once in
 * initData and reloads whenever DataEvent fires, until the view is destroyed. A scan result
 * returns through onActivityResult, and its code is activated against the merchant before the next
 * screen opens.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.EquipMode
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.device.AddDevActivity
import com.alberix.huilaidian.nagent.ui.activities.device.BindResultActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DataEvent
import com.alberix.huilaidian.nagent.ui.activities.device.DevDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.DevItemAdapter
import com.alberix.huilaidian.nagent.ui.adapter.DevItemTitleAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

/**
 * 商户详情-设备信息：按设备类型列出商户的设备（已激活数/总数），点设备进详情；
 * 扫设备码激活绑定，需关联支付设备时进入添加设备页。绑定、解绑后经 DataEvent 刷新列表。
 */
class DeviceFragment : BaseFragment() {
    /**
     * Read once from the host intent; a missing extra leaves it null, and the queries then send a
     * null merchant number.
     */
    private var mrchBean: MrchantBean? = null
    private var devInterface: DevInterface? = null
    private var mAdapter: DelegateAdapter? = null

    override fun initLayout(): Int = R.layout.fragment_device

    override fun initData() {
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        devInterface = DevInterfaceImpl(this)
        val layoutManager = VirtualLayoutManager(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewDev)
        recyclerView.layoutManager = layoutManager
        mAdapter = DelegateAdapter(layoutManager)
        recyclerView.adapter = mAdapter
        // The subscription is released in onDestroyView, so refreshes run only while this view
        // exists.
        DataEvent.subscribe { getDevList() }
        getDevList()
    }

    override fun onDestroyView() {
        DataEvent.unSubscribe()
        super.onDestroyView()
    }

    /**
     * 查询商户的设备
     */
    private fun getDevList() {
        devInterface?.queryMrchEquips(mrchBean?.outMrchNo) { body ->
            updateDevList(body.eqmList)
        }
    }

    private fun updateDevList(eqmList: List<EquipMode>?) {
        // The response can arrive after the view is gone; returning early avoids requireContext
        // and findViewById on a detached fragment.
        val view = view ?: return
        val adapters = mutableListOf<DelegateAdapter.Adapter<*>>()
        // Every type adds a title and an item adapter even when it has no devices, so the empty
        // hint shows only when eqmList is null or empty. Example: two types with no devices still
        // give four adapters, and the hint stays hidden.
        eqmList?.forEach { mode ->
            adapters.add(DevItemTitleAdapter(DevBeanTitle().apply {
                devTypeName = mode.eqmName
                bindSum = mode.activationEqm
                devSum = mode.totalEqm
            }))
            adapters.add(DevItemAdapter(requireContext(), mode.activationEqmList ?: listOf<DevBean>()).apply {
                setOnItemClickListener {
                    // The click captures this section's eqmType, so each section opens the detail
                    // for its own device kind.
                    DevDetailActivity.start(requireActivity(), mrchBean?.outMrchNo, it.trmNo, mode.eqmType)
                }
            })
        }
        // The section list is rebuilt from scratch on every load, and then the whole list is
        // redrawn.
        mAdapter?.setAdapters(adapters)
        mAdapter?.notifyDataSetChanged()
        view.findViewById<View>(R.id.tvDevEmpty).visibility = if (adapters.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 扫描设备二维码添加设备
     */
    fun gotoDeviceScan() {
        ScanActivity.start(this, "添加设备", "将设备二维码放入框中")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return for this scan request is handled; a cancel or a missing code
        // does nothing.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(ScanActivity.KEY_SCAN_CODE)?.let { bindDevice(it) }
        }
    }

    /**
     * 激活绑定扫到的设备；需关联支付设备（relateFlag 为 1）时去选择支付设备，否则直接显示绑定结果
     */
    private fun bindDevice(qrCode: String) {
        devInterface?.deviceActivate(mrchBean?.outMrchNo, qrCode) { body ->
            if (body.relateFlag == "1") {
                AddDevActivity.start(this, mrchBean?.outMrchNo, body.eqmType, body.eqmName, body.trmNo, body.deviceCsn)
            } else {
                BindResultActivity.start(this, body.eqmName, body.deviceCsn)
            }
        }
    }

    companion object {
        /** ScanActivity.start 使用的请求码 */
        private const val REQUEST_SCAN = 4113
    }
}
