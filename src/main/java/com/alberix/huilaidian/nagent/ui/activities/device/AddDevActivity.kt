/*
 * Lists the pay devices not yet bound to an outside device for one merchant and equipment type,
 * and lets the user select some and relate them to that outside device. Callers use either start
 * overload, which packs the merchant number, type, name, terminal number and optional serial into
 * extras. initView reads them back, creates the DevInterface and runs the query. The query result
 * fills mData, which is the list the adapter shows; clicks flip isSelect in that same list, and
 * the bind button builds its request from the selected entries. On success, or when there was
 * nothing to relate, it opens BindResultActivity and finishes.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.PayDevice
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.SelectDevAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_select_dev.*

class AddDevActivity : BaseActivity() {
    companion object {
        private const val KEY_OUT_MRCH_NO = "KEY_OUT_MRCH_NO"
        private const val KEY_EQM_TYPE = "KEY_EQM_TYPE"
        private const val KEY_EQM_NAME = "KEY_EQM_NAME"
        private const val KEY_OUT_TRMNO = "KEY_OUT_TRMNO"
        fun start(
            activity: Activity, outMrchNo: String?, eqmType: String?, eqmName: String?,
            outTrmNo: String?, sn: String? = null
        ) {
            val intent = Intent(activity, AddDevActivity::class.java).apply {
                // The serial uses a literal key rather than a constant, so initView must read back
                // exactly the same string.
                putExtra("KEY_DEV_SN", sn)
                putExtra(KEY_OUT_MRCH_NO, outMrchNo)
                putExtra(KEY_EQM_TYPE, eqmType)
                putExtra(KEY_EQM_NAME, eqmName)
                putExtra(KEY_OUT_TRMNO, outTrmNo)
            }
            // Both overloads use request code 0x12, so a caller matching results must check that
            // value.
            activity.startActivityForResult(intent, 0x12)
        }

        fun start(
            fragment: Fragment, outMrchNo: String?, eqmType: String?, eqmName: String?,
            outTrmNo: String?, sn: String? = null
        ) {
            // requireContext throws if the fragment is not attached at the moment start is called.
            val intent = Intent(fragment.requireContext(), AddDevActivity::class.java).apply {
                putExtra("KEY_DEV_SN", sn)
                putExtra(KEY_OUT_MRCH_NO, outMrchNo)
                putExtra(KEY_EQM_TYPE, eqmType)
                putExtra(KEY_EQM_NAME, eqmName)
                putExtra(KEY_OUT_TRMNO, outTrmNo)
            }
            // Launching through the fragment delivers any result to the fragment rather than to
            // its host activity.
            fragment.startActivityForResult(intent, 0x12)
        }
    }

    private var sn: String? = null
    private var outMrchNo: String? = null
    private var mEqmType: String? = null
    private var mEqmTypeName: String? = null
    private var outTrmNo: String? = null

    // The adapter holds this same list instance, so it is changed in place with clear and addAll
    // and never replaced.
    private var mData = mutableListOf<DevBean>()
    private var mAdapter: SelectDevAdapter? = null
    // Created in initView; until then every call through the safe-call operator is silently
    // skipped.
    private var devInterface: DevInterface? = null


    override fun getTitleId(): Int {
        return R.string.comm_add_dev
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_dev
    }

    private fun getPayDevice() {
        devInterface?.queryPayDeviceWithoutBindOutDevice({
            mercId = outMrchNo
            eqmType = mEqmType
        }) {
            // A null response or null deviceList counts as size 0, so either case shows the
            // empty-result view and hides the list and counter.
            if ((it?.deviceList?.size ?: 0) > 0) {
                line_results.visibility = View.GONE
                lineDev.visibility = View.VISIBLE
                tvSelect.visibility = View.VISIBLE
                // Clearing first keeps a repeated query from appending duplicates.
                mData.clear()
                it?.deviceList?.let { deviceList -> mData.addAll(deviceList) }
                mAdapter?.notifyDataSetChanged()
                updateSelectSum()
            } else {
                line_results.visibility = View.VISIBLE
                lineDev.visibility = View.GONE
                tvSelect.visibility = View.GONE
            }
        }
    }


    private fun gotoRelate() {
        // No pay devices to relate: go straight to the result page
        if (mData.size == 0) {
            BindResultActivity.start(this, mEqmTypeName, sn)
            finish()
        } else {
            // Only selected beans are sent, and each one carries just its trmNo. With no selection
            // this list is empty, and relateToPayDevice then shows a toast instead of calling the
            // server.
            val mDevList = mutableListOf<PayDevice>()
            for (bean in mData) {
                if (bean.isSelect) {
                    mDevList.add(PayDevice().apply {
                        payDeviceTrmNo = bean.trmNo
                    })
                }
            }
            relateToPayDevice(mDevList)
        }
    }


    private fun relateToPayDevice(payDevList: List<PayDevice>) {
        // The toast text asks the user to select a device to bind first.
        if (payDevList.size > 0) {
            devInterface?.outDeviceRelateToPayDevice({
                mercId = outMrchNo
                outDeviceTrmNo = outTrmNo
                payDeviceList = payDevList
            }) {
                BindResultActivity.start(this, mEqmTypeName, sn)
                finish()
            }
        } else {
            ToastUtils.toast("请先选择需绑定的设备")
        }
    }


    private fun updateSelectSum() {
        // For example, three beans with two selected give "2" in the comm_select_num text.
        var selectSum = 0
        mData.forEach {
            if (it.isSelect) selectSum++
        }
        tvSelect.text = getString(R.string.comm_select_num, selectSum.toString())
    }

    override fun initView() {
        sn = intent.getStringExtra("KEY_DEV_SN")
        outMrchNo = intent.getStringExtra(KEY_OUT_MRCH_NO)
        mEqmType = intent.getStringExtra(KEY_EQM_TYPE)
        outTrmNo = intent.getStringExtra(KEY_OUT_TRMNO)
        mEqmTypeName = intent.getStringExtra(KEY_EQM_NAME)

        devInterface = DevInterfaceImpl(this)
        tvTips.text = getString(R.string.comm_binding_dev, mEqmTypeName, sn)

        mRecyclerViewDev.layoutManager = LinearLayoutManager(this)
        mAdapter = SelectDevAdapter(mData)
        mRecyclerViewDev.adapter = mAdapter
        mAdapter?.setOnItemClickListener { bean, _ ->
            bean.isSelect = !bean.isSelect
            mAdapter?.notifyDataSetChanged()
            updateSelectSum()
        }
        // The empty-result view stays hidden until the query answers.
        line_results.visibility = View.GONE
        getPayDevice()
        btnBind.onClick { gotoRelate() }
        // Only types "4" and "5" replace the tip texts; any other type keeps the layout's default
        // text.
        when (mEqmType) {
            "4" -> {
                bindTip1.text = getString(R.string.comm_bind_voice_tip)
                bindTip2.text = getString(R.string.comm_bind_voice_tip)
            }
            "5" -> {
                bindTip1.text = getString(R.string.comm_bind_print_tip)
                bindTip2.text = getString(R.string.comm_bind_print_tip)
            }
        }
    }
}
