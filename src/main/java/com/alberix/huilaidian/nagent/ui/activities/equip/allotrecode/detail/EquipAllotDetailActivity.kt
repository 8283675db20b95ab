/*
 * Shows one equipment allotment record and lets the user accept or reject it while it is still
 * pending. The record arrives as JSON in the launch intent and fills the header views. It is then
 * handed to the presenter, which loads its equipment list. The presenter reports back through
 * updateEquipList with the loaded equipment and through dearSucc after an accept or reject, and
 * dearSucc opens the result screen. Launching through start puts both extras that initView reads
 * in place.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotSureAdapter
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

class EquipAllotDetailActivity : BaseActivity(), EquipAllotDetailView {

    companion object {
        /**
         * The extra keys "AllotInfo" and "transType" must match the keys initView reads back; the
         * record travels as a Gson JSON string.
         */
        fun start(activity: Activity, info: AllotInfo, transType: Int) {
            val intent = Intent(activity, EquipAllotDetailActivity::class.java)
            intent.putExtra("AllotInfo", Gson().toJson(info))
            intent.putExtra("transType", transType)
            activity.startActivity(intent)
        }
    }

    /**
     * This list is handed to the adapter when the adapter is created, and later data reaches the
     * adapter through upData.
     */
    internal var beans: MutableList<EquipBean> = ArrayList()
    internal var info : AllotInfo? = null
    internal var listViewDetail : ListView? = null
    private var adapter: EquipAllotSureAdapter? = null
    var tvName : TextView? = null
    var tvAllotCount : TextView? = null
    var tvAllotType : TextView? = null
    var tvAllotState : TextView? = null
    var tvAllotTime : TextView? = null
    var tvAllotBatchNo : TextView? = null
    var lineDeal : LinearLayout? = null
    var presenter : EquipAllotDetailPresenter? = null
    lateinit var gson : Gson

    override fun getLayoutId(): Int {
        return R.layout.activity_allot_detail
    }

    override fun getTitleId(): Int {
        return R.string.comm_ter_allot_detail
    }

    override fun initView() {
        listViewDetail = findViewById(R.id.list_detail)
        tvName = findViewById(R.id.tv_name)
        tvAllotCount = findViewById(R.id.tv_terminal_count)
        tvAllotType = findViewById(R.id.tv_allot_type)
        tvAllotState = findViewById(R.id.tv_allot_state)
        tvAllotTime = findViewById(R.id.tv_time)
        tvAllotBatchNo = findViewById(R.id.tv_allot_batch_no)
        lineDeal = findViewById(R.id.line_deal)

        gson = Gson()
        presenter = EquipAllotDetailPresenter(this)
        // Defaults to 0 when the extra is absent, and the value is copied into the inherited
        // transType property.
        val transType = intent.getIntExtra("transType", 0)

        this.transType = transType
        val allotInfo = intent.getStringExtra("AllotInfo")

        // The record extra is required, because info is dereferenced with !! when the history
        // request is made below.
        allotInfo?.let {
            info = gson.fromJson(it, AllotInfo::class.java)
            info?.let {info ->
                tvName!!.text = info.partnerName
                tvAllotCount!!.text = info.allotNum
                // allotType and allotStatus must be present in the JSON, since both are forced
                // non-null before the code-to-name lookup.
                tvAllotType!!.text = AllotType.getNameByCode(info.allotType!!)
                tvAllotState!!.text = Constants.AllotStatus.getNameByCode(info.allotStatus!!)
                tvAllotTime!!.text = info.allotTime
                tvAllotBatchNo!!.text = info.allotBatchNo
                // Accept/reject actions are only offered while the allotment is still pending
                if (Constants.AllotStatus.DEALING.code != info.allotStatus) {
                    lineDeal!!.visibility = View.GONE
                }

                // Pending, received and rejected statuses each get their own color, and any other
                // status keeps the layout's default text color.
                if (Constants.AllotStatus.DEALING.code.equals(info.allotStatus)) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_normal))
                } else if (Constants.AllotStatus.RECEIVE.code.equals(info.allotStatus)) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_blue))
                } else if (Constants.AllotStatus.REJECT.code.equals(info.allotStatus)) {
                    tvAllotState!!.setTextColor(getColor(R.color.txt_color_error))
                }
            }
        }




        // The adapter is attached before the request starts, so the presenter's callback always
        // has an adapter to update.
        adapter = EquipAllotSureAdapter(mActivity!!, beans)

        listViewDetail!!.adapter = adapter

        // Starts loading the equipment for this record, and the presenter delivers the result to
        // updateEquipList.
        presenter!!.getHistoryDetail(info!!)
    }

    /**
     * Presenter callback that passes the loaded equipment to the adapter.
     */
    override fun updateEquipList(equips: List<EquipBean>) {
        adapter!!.upData(equips)
    }

    fun onClick(view: View) {
        // Taps that CanClickUtils.isCanClick rejects are dropped before any dialog opens.
        if (!CanClickUtils.isCanClick()){
            return
        }
        when (view.id) {
            R.id.btn_receive -> {
                // The prompt names the allotment type, with an empty code used when it is missing.
                // The presenter is called only from the confirm lambda, and it receives a fresh
                // AllotInfo when info is null.
                popConfirmAndCancelDialog(null, StringBuilder("确认接受本次").append(AllotType.getNameByCode(info?.allotType?:"")).append('？').toString()) {
                    presenter?.dealReceive(info ?: AllotInfo())
                }
            }

            R.id.btn_reject -> {
                popConfirmAndCancelDialog(null, StringBuilder("确认拒绝本次").append(AllotType.getNameByCode(info?.allotType?:"")).append('？').toString()) {
                    presenter?.dealReject(info ?: AllotInfo())
                }
            }
        }
    }

    /**
     * Presenter callback after a deal. The message names accept or reject from transType, and any
     * other value shows a generic allotment message. Every branch opens the result screen as a
     * success.
     */
    override fun dearSucc(transType: Int) {
        if (transType == TransType.ALLOT_CONFIRM_RECEIVE){
            ResultActivity.start(mActivity!!, true, "处理成功", StringBuilder("接受").append(AllotType.getNameByCode(info?.allotType?:"")).append("成功").toString())
        }else if (transType == TransType.ALLOT_CONFIRM_REJECT ){
            ResultActivity.start(mActivity!!, true, "处理成功", StringBuilder("拒绝").append(AllotType.getNameByCode(info?.allotType?:"")).append("成功").toString())
        }else {
            ResultActivity.start(mActivity!!, true, "处理成功", "调拨成功")
        }
    }

}
