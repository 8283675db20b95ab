/*
 * Shows one merchant's external device, lets the user unbind it, and lets the user relate it to
 * pay devices. start puts the merchant number, terminal number and equipment type into the intent.
 * initView reads them, sets up the list and the DevInterfaceImpl, and loads the detail; updateData
 * then caches the body and fills the form. Unbinding goes from the toolbar action through
 * bindShowSureDialog to gotoUnBind. Relating goes from gotoRelateDev through showRelateDevDialog
 * to relateToPayDevice, which reloads the detail when it succeeds.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.DevDetailItemAdapter
import com.alberix.huilaidian.nagent.ui.widget.dialog.SelectRelateDeviceDialog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

/**
 * 设备信息
 * */
class DevDetailActivity : BaseActivity() {

    /**
     * Read from the launching intent in initView and sent unchanged in every request, so any of
     * them may be null.
     */
    private var outMrchNo: String? = null
    private var outTerNo: String? = null
    private var mEqmType: String? = null

    /**
     * Assigned in initView, and every call on it goes through ?., so any request made before that
     * is silently skipped.
     */
    private var devInterface: DevInterface? = null
    /**
     * Holds the latest detail body; it stays null until a response arrives, and bindShowSureDialog
     * refuses to unbind while it is null.
     */
    private var devInfo: MrchEquipDetailRespBody? = null

    var mAdapter: DelegateAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_dev_detail
    }

    override fun getTitleId(): Int {
        return R.string.dev_detail
    }

    override fun initView() {
        // The action only opens the confirm dialog; unbinding itself waits for the user to
        // confirm.
        findViewById<UIKitToolbar>(R.id.toolBar).setRightActionText("解绑") {
            bindShowSureDialog()
        }

        outMrchNo = intent.getStringExtra(KEY_OUT_MRCH_NO)
        outTerNo = intent.getStringExtra(KEY_OUT_TER_NO)
        mEqmType = intent.getStringExtra(KEY_EQM_TYPE)

        //设置RecyclerView
        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewDev).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.recyclerViewDev).setRecycledViewPool(
                RecyclerView.RecycledViewPool().apply {
                    // Pools up to 10 recycled views of view type 0 for this list.
                    setMaxRecycledViews(0, 10)
                })

        mAdapter = DelegateAdapter(layoutManager)
        // Starts with no sub-adapters; updateData installs the related-device adapter once a
        // detail with related devices arrives.
        mAdapter?.setAdapters(null)
        findViewById<RecyclerView>(R.id.recyclerViewDev).adapter = mAdapter


        // Must be created before getDevDetail runs, otherwise the first load does nothing.
        devInterface = DevInterfaceImpl(this)
        getDevDetail()

        //关联设备
        findViewById<UIKitCommonButton>(R.id.btnRelateDev).onClick {
            gotoRelateDev()
        }
    }

    /**
     * 获取设备详情
     * */
    internal fun getDevDetail() {
        // Called from initView and again after a successful relate, so the form and related list
        // are refilled each time.
        devInterface?.queryMrchEquipDetail({
            mercId = outMrchNo
            trmNo = outTerNo
            eqmType = mEqmType
        }, { body ->
            updateData(body)
        })

    }

    private fun gotoRelateDev() {
        //查询未关联外部设备的支付设备
        devInterface?.queryPayDeviceWithoutBindOutDevice({
            // Only merchant and type are sent, because the candidate pay devices are listed per
            // merchant rather than per terminal.
            mercId = outMrchNo
            eqmType = mEqmType
        }, { body ->
            showRelateDevDialog(body)
        })

    }

    /**
     * 解绑
     * */
    private fun gotoUnBind() {
        //调用解绑
        devInterface?.unbind({
            mercId = outMrchNo
            trmNo = outTerNo
            eqmType = mEqmType
            // The store id is always sent empty.
            stoeId = ""
        }, { it ->
            if (it.isSuccess) {
                toast("设备解绑成功")

                // The update event is sent before finish, so other screens see the change when
                // this one closes.
                setBackData()
                finish()
            } else {
                // A null response message shows an empty body in the failure dialog.
                popConfirmDialog("解绑失败", it.respMsg ?: "")
            }
        })
    }

    /**
     * 关联设备
     * */
    internal fun relateToPayDevice(payDevList: List<com.alberix.huilaidian.nagent.trans.PayDevice>) {
        // The dialog's confirm can pass an empty list when nothing is selected; that case makes no
        // request and only toasts.
        if (payDevList.isNotEmpty()) {
            devInterface?.outDeviceRelateToPayDevice({
                mercId = outMrchNo
                outDeviceTrmNo = outTerNo
                payDeviceList = payDevList
            }, {
                // The detail is reloaded in the toast callback, so the related-device list
                // reflects the new link.
                ToastUtils.showImgToast("关联成功", R.drawable.ic_toast_success, {
                    getDevDetail()
                })
            })
        } else {
            ToastUtils.toast("请先选择需绑定的设备")
        }
    }

    /**
     *显示关联设备对话框
     * */
    private fun showRelateDevDialog(body: PayDeviceRespBody?) {
        body?.let {
            // A null or empty device list gives the "nothing to relate" toast, while a null body
            // shows nothing at all.
            if ((it.deviceList?.size ?: 0) > 0) {
                //显示关联对话框
                val dialog = SelectRelateDeviceDialog()
                dialog.title = "请选择需要关联的设备"
                dialog.data = body.deviceList
                dialog.noSelectItemListener = {
                    ToastUtils.toast("请先选择需绑定的设备")
                }
                // Each selected entry becomes a PayDevice that carries only its trmNo; for
                // example, 3 candidates with 2 selected produce a 2-element list.
                dialog.onSureListener = {
                    val payDevList = mutableListOf<com.alberix.huilaidian.nagent.trans.PayDevice>()
                    body.deviceList?.forEach { bean ->
                        if (bean.isSelect) {
                            com.alberix.huilaidian.nagent.trans.PayDevice().apply {
                                payDeviceTrmNo = bean.trmNo
                                payDevList.add(this)
                            }
                        }
                    }
                    relateToPayDevice(payDevList)
                }
                dialog.show(supportFragmentManager, "RelateDevDialog")
            } else {
                ToastUtils.toast("未找到可关联设备，请先进行绑定")
            }
        }

    }

    /**
     * 显示确认弹窗
     * */
    private fun bindShowSureDialog() {
        // Guards the message below, which reads prodName and deviceType from the cached detail.
        if (devInfo == null) {
            ToastUtils.toast("设备信息有误")
            return
        }
        popConfirmAndCancelDialog(message = "请确认为商户解绑 ${devInfo?.prodName}:" +
                "${devInfo?.deviceType}，解绑后，商户将无法使用该设备。",
                onConfirmListener = {
                    gotoUnBind()
                })
    }

    private fun updateData(body: MrchEquipDetailRespBody?) {
        // The cache is replaced even with null, so a null response blocks a later unbind.
        devInfo = body
        body?.let {
            //设备信息
            findViewById<UIKitFormItemText>(R.id.itemDevTitle).setLabel(body.deviceType
                    ?: "设备信息")
            //设备名称
            findViewById<UIKitFormItemText>(R.id.itemDevName)
                    .setText(body.prodName ?: "")
            //设备类型
            findViewById<UIKitFormItemText>(R.id.itemDevType)
                    .setText(body.deviceType ?: "")
            //序列号
            findViewById<UIKitFormItemText>(R.id.itemDvSN)
                    .setText(body.deviceCsn ?: "")
            //激活时间
            findViewById<UIKitFormItemText>(R.id.itemActiveTime)
                    .setText(body.activationTime ?: "")

            // For example, 2 related devices show the group and swap in a fresh
            // DevDetailItemAdapter, while 0 or null hides the group and leaves the old adapter in
            // place.
            if ((it.relateDevices?.size ?: 0) > 0) {
                findViewById<UIKitFormGroup>(R.id.lineDev).setVisibility(View.VISIBLE)
                it.relateDevices?.let { relateDevices ->
                    mAdapter?.setAdapters(listOf<DelegateAdapter.Adapter<*>>(
                            DevDetailItemAdapter(relateDevices)
                    ))
                    // setAdapters replaces the adapter list, so the full refresh makes the
                    // RecyclerView redraw against it.
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                findViewById<UIKitFormGroup>(R.id.lineDev).setVisibility(View.GONE)
            }

            // The server flag alone decides whether the relate button is offered.
            if (body.isRelate) {
                findViewById<UIKitCommonButton>(R.id.btnRelateDev).setVisibility(View.VISIBLE)
            } else {
                findViewById<UIKitCommonButton>(R.id.btnRelateDev).setVisibility(View.GONE)
            }
        }
    }

    /**
     * 通知数据更新
     * */
    private fun setBackData() {
        // Signals that device data changed after an unbind.
        DataEvent.updateData()
    }


    companion object {

        /**
         * The extra keys are private, so start is the only way to fill them correctly.
         */
        private const val KEY_OUT_MRCH_NO = "KEY_OUT_MRCH_NO"

        private const val KEY_OUT_TER_NO = "KEY_OUT_TER_NO"

        private const val KEY_EQM_TYPE = "KEY_EQM_TYPE"
        //启动

        fun start(activity: Activity,
                  outMrchNo: String?,
                  outTerNo: String?,
                  eqmType: String?) {
            val intent = Intent(activity, DevDetailActivity::class.java)
            intent.putExtra(KEY_OUT_MRCH_NO, outMrchNo)
            intent.putExtra(KEY_OUT_TER_NO, outTerNo)
            intent.putExtra(KEY_EQM_TYPE, eqmType)
            // Launched with request code 10015, so the caller can tell this screen's result apart
            // in onActivityResult.
            activity.startActivityForResult(intent, 10015)
        }

    }

}
