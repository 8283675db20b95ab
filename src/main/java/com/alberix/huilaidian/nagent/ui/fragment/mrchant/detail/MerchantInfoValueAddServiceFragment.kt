/*
 * Shows a merchant's value-added service apps in a pull-to-refresh list and lets the user
 * register, open or pay for them. initData reads the merchant from the host activity's intent,
 * wires the adapter and loads the list. Every refresh calls getList, which turns the response into
 * typed items and hands them to updateListData. Registering an HZG or ERP app opens its page for a
 * result, and returning from that page triggers a refresh so the list shows the new status.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigId
import com.alberix.huilaidian.nagent.trans.respbean.GetCodeUrlRespParam
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.hzg.ERPRegisterActivity
import com.alberix.huilaidian.nagent.ui.activities.hzg.HzgRegisterActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.adapter.ServiceAppAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.MyDialog
import com.alberix.huilaidian.nagent.util.QRCodeUtil

import io.dcloud.common.util.DensityUtils

import kotlinx.android.synthetic.main.fragment_merchant_info_value_add_service.*

import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast

class MerchantInfoValueAddServiceFragment : BaseFragment() {
    private var mrchBean: MrchantBean? = null
    private var mrchInfo: MrchInfo? = null
    private var mrchNo: String? = null
    private var paramInterface: ParamInterface? = null
    private var valueAndServiceInterface: ValueAndServiceImpl? = null

    private val mAdapter = ServiceAppAdapter()

    override fun initData() {
        paramInterface = ParamPresenter(this)
        valueAndServiceInterface = ValueAndServiceImpl(this)
        // The merchant comes from the host activity's intent, so mrchNo stays null when that extra
        // is missing and the list request carries a null number.
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        mrchNo = mrchBean?.mrchNo
        initAdapter()
        getList()

        // Load-more is off, so only pull-to-refresh and the refresh started from onActivityResult
        // reload the data.
        swipe_container.setEnableLoadMore(false)
        swipe_container.setOnRefreshListener {
            getList()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_value_add_service
    }

    /**
     * 更新UI数据
     */
    fun updateViewData(bean: MrchInfo) {
        mrchInfo = bean
    }

    private fun getList(){
        ValueAndServiceImpl(this).getMhtApp(GetMhtAppReqParam(mrchNo)){
            // The response arrives untyped, so it is written back to JSON and parsed again. A
            // TypeToken is needed because a plain class literal cannot carry the list's element
            // type.
            val data = Gson().toJson(it)
            val list = Gson().fromJson<List<GetOpenStatusRespParam>>(data, object :TypeToken<List<GetOpenStatusRespParam>>(){}.type)
            updateListData(list)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
        mAdapter.setRegisterClickListener {
            // Items whose isSubsidy equals "0" first show a warning that registering ends the fee
            // subsidy and switches to scene-merchant rates. Navigation runs only from the positive
            // button, so cancelling the dialog registers nothing.
            if (it.isSubsidy == noSubsidy) {
                val registerDialog = AlertDialogFragment()
                registerDialog.setMessage("当前应用一旦注册，商户将不享受手续费减免补贴，且费率将同步变更成场景商户费率。")
                registerDialog.isCancelable = true
                registerDialog.setPositiveButton("我知道了") { dialog, which ->
                    dialog.dismiss()
                    setClickNav(it)
                }
                registerDialog.show(childFragmentManager,"hzgReg")
            } else {
                setClickNav(it)
            }
        }
        mAdapter.setPayBtnClickListener {
            // Requests a payment code URL for the HZG config and toasts the error on failure. On
            // success the response goes through the same JSON round trip to GetCodeUrlRespParam,
            // and its URL is drawn as a QR code in a cancelable dialog.
            valueAndServiceInterface?.getCodeUrl(GetOpenStatusReqParam(AppConfigId.CONFIG_HZG.code, mrchNo), { toast(it) }) {
                val urlResp = Gson().toJson(it)
                val resp = Gson().fromJson<GetCodeUrlRespParam>(urlResp, GetCodeUrlRespParam::class.java)
                val codeUrl = resp.codeUrl
                val contentView = layoutInflater.inflate(R.layout.dialog_hzg_pay, null)
                val dialog: Dialog = MyDialog(requireContext(), contentView, R.style.DialogTheme)
                val imHzgPayCode = contentView.findViewById<ImageView>(R.id.imHzgPayCode)
                updateQRCode(imHzgPayCode, codeUrl)
                dialog.setCancelable(true)
                dialog.show()
            }


        }
        // Tapping an item opens its page in already-registered mode, with the *_SUCCESS extra set
        // to true and regParam passed as JSON. The HZG page also gets the key sync status as an
        // Int or null. Other config types do nothing.
        mAdapter.setItemClickListener {
            val item = it.appConfigType
            if (item == AppConfigId.CONFIG_HZG.code) {
                val intent = Intent(context, HzgRegisterActivity::class.java)
                intent.putExtra("HZG_REGISTER_SUCCESS", true)
                intent.putExtra("HZG_REGISTER_ITEM_INFO", Gson().toJson(it.regParam))
                intent.putExtra("HZG_REGISTER_KEY_STATUS", it.mrchKeySyncStatus?.toInt())
                startActivity(intent)
            } else if (item == AppConfigId.CONFIG_ERP.code) {
                val intent = Intent(context, ERPRegisterActivity::class.java)
                intent.putExtra("ERP_REGISTER_SUCCESS", true)
                intent.putExtra("HZG_REGISTER_ITEM_INFO", Gson().toJson(it.regParam))
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the page in new-registration mode with the merchant number and regParam JSON, and the
     * HZG page also gets the charge. Request code 1 links the return to the refresh in
     * onActivityResult.
     */
    private fun setClickNav(item: GetOpenStatusRespParam) {
        val configType = item.appConfigType
        if (configType == AppConfigId.CONFIG_HZG.code) {
            val intent = Intent(context, HzgRegisterActivity::class.java)
            intent.putExtra("HZG_REGISTER_SUCCESS", false)
            intent.putExtra("HZG_REGISTER_MER_NO", mrchNo)
            intent.putExtra("HZG_REGISTER_CHARGE", item.charge)
            intent.putExtra("HZG_REGISTER_ITEM_INFO", Gson().toJson(item.regParam))
            startActivityForResult(intent, 1)
        } else if (configType == AppConfigId.CONFIG_ERP.code) {
            val intent = Intent(context, ERPRegisterActivity::class.java)
            intent.putExtra("ERP_REGISTER_SUCCESS", false)
            intent.putExtra("HZG_REGISTER_MER_NO", mrchNo)
            intent.putExtra("HZG_REGISTER_ITEM_INFO", Gson().toJson(item.regParam))
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Compared with isSubsidy to decide whether the register warning dialog appears.
     */
    private var noSubsidy = "0"
    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: List<GetOpenStatusRespParam>) {
        // Page 1 replaces the list instead of appending to it, so a refresh does not duplicate
        // items.
        if (mPage == 1) {
            listData.clear()
        }
        rspParam.forEach {
            listData.add(it)
        }
        // The placeholder image follows the size of this response, not the size of listData.
        if (rspParam.size == 0) {
            imMIVDefault.visibility = View.VISIBLE
        } else {
            imMIVDefault.visibility = View.GONE
        }
        mAdapter.submitList(listData)
        mAdapter.notifyDataSetChanged()
        // Both the refresh and the load-more indicators close after a 500 ms delay.
        swipe_container.finishRefresh(500)
        swipe_container.finishLoadMore(500, true, false)
    }


    var listData: MutableList<GetOpenStatusRespParam> = mutableListOf()
    private var mPage = 1

    private fun updateQRCode(im: ImageView, codeUrl: String?) {
        if (!codeUrl.isNullOrEmpty()){
            // The bitmap is sized at 180 dp converted to pixels for this screen. If the fragment
            // is detached, context is null and the image is cleared. An empty URL leaves the image
            // untouched.
            val bitmap = context?.let { DensityUtils.dp2px(it, 180f) }?.let { QRCodeUtil.createBitmap(codeUrl, it) }
            im.setImageBitmap(bitmap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from a registration page: reload the list
        if (requestCode == 1) {
            // This runs for any result code, so backing out of a registration page also reloads
            // the list.
            swipe_container.autoRefresh()
        }
    }

}
