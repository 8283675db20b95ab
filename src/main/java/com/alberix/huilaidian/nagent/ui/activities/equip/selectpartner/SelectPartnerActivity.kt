/*
 * This screen receives an EquipReqBean as JSON, lists agents, and writes the tapped agent's name,
 * code and phone into the bean. After the user confirms in a dialog, it forwards the updated bean
 * to EquipAllotSureActivity. start serialises the bean under "reqBean" and initView reads it back,
 * so the two must use the same key.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner

import android.content.Intent
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotSureActivity
import com.alberix.huilaidian.nagent.ui.adapter.PartnerAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.widget.dialog.ReceivedSureDialog
import kotlinx.android.synthetic.main.activity_select_receive.*

// 分配设备， 选择合伙人
class SelectPartnerActivity : BaseActivity(), SelectPartnerView {

    // Assigned in initView. showSureDialog and the click listener rely on it being set first.
    private lateinit var equipReqBean: EquipReqBean
    private lateinit var presenter: SelectParterPressenter

    private var adapter: PartnerAdapter? = null
    // The number of equipment items, as text, shown in the confirmation dialog.
    private var count: String? = null

    private fun showSureDialog(agentInfo: AgentInfo) {
        ReceivedSureDialog(count ?: "", agentInfo).apply {
            setPositiveButton("确认") { _, _ ->
                dismiss()
                // The bean passed on holds the partner fields from the most recent tap.
                EquipAllotSureActivity.start(this@SelectPartnerActivity, equipReqBean)
            }
        }.show(supportFragmentManager, "  ReceivedSure")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_receive
    }

    override fun initView() {
        // The key must match the one written in start.
        equipReqBean = Gson().fromJson<EquipReqBean>(intent.getStringExtra("reqBean"), EquipReqBean::class.java)
        count = equipReqBean.equipBeans?.size.toString()
        // A null allotType is passed as an empty string.
        setBarTitle(getTitleResid(equipReqBean.allotType ?: ""))
        adapter = PartnerAdapter(this, ArrayList<AgentInfo>()).apply {
            rlv_partner.adapter = this
        }
        // Each tap overwrites the partner fields even if the user then cancels, so the last tapped
        // agent is the one carried forward.
        rlv_partner.setOnItemClickListener { parent, view, position, id ->
            (parent.adapter.getItem(position) as AgentInfo).apply {
                equipReqBean.apply {
                    partnerName = agentName
                    partnerNo = agentCode
                    partnerPhoneNo = agentPhoneNo
                }
                showSureDialog(this)
            }
        }

        // The presenter is created after the adapter is attached, so updateAgents has an adapter
        // to fill.
        presenter = SelectParterPressenter(this)
        presenter.getAgentList()
    }

    override fun updateAgents(infos: List<AgentInfo>) {
        // Passes the loaded agents to the adapter created in initView.
        adapter?.upData(infos)
    }

    companion object {
        fun start(activity: BaseActivity, reqBean: EquipReqBean) {
            activity.startActivity(Intent(activity, SelectPartnerActivity::class.java).apply {
                // The bean travels as a JSON string and is rebuilt by Gson in initView.
                putExtra("reqBean", Gson().toJson(reqBean))
            })
        }
    }

}
