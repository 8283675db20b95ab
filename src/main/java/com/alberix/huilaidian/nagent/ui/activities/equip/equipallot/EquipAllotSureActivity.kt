/*
 * Shows a confirmation screen for an equipment allot or allot-back request, which arrives as a
 * JSON string in the intent extra "reqBean". initView decodes it, sets the visible rows and button
 * text by allotType, and fills the equipment list. Confirming the dialog hands the bean to the
 * presenter, which calls allotSuccess when the request succeeds, and that opens ResultActivity.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllotType
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.adapter.EquipAllotSureAdapter
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

import kotlinx.android.synthetic.main.activity_allot_sure.*

class EquipAllotSureActivity : BaseActivity(), EquipAllotSureView{


    private var presenter: EquipAllotSurePresenter ?= null
    private lateinit var adapter: EquipAllotSureAdapter
    private lateinit var reqBean: EquipReqBean

    companion object {
        fun start(activity: BaseActivity, bean: EquipReqBean) {
            val intent = Intent(activity, EquipAllotSureActivity::class.java)
            // The bean is passed as JSON under the key "reqBean", and initView reads it back by
            // that same key, so the two must change together.
            intent.putExtra("reqBean", Gson().toJson(bean))
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_allot_sure
    }

    override fun initView() {

        // reqBean is lateinit, so this decode must run before any other use of it in this class.
        reqBean = Gson().fromJson(intent.getStringExtra("reqBean"), EquipReqBean::class.java)

        setBarTitle(getTitleResid(reqBean.allotType ?: ""))

        // Each branch decides which rows show. Number-based types show the count row, while
        // allot-back and free show the fee row. An allotType that matches no branch leaves the
        // layout defaults unchanged.
        when(reqBean.allotType){
            AllotType.TYPE_NUMBER ->{
                itemName.setText(reqBean?.partnerName)
                itemPhone.setText(reqBean?.partnerNo)
                rl_allot_num.visibility = View.VISIBLE
                rl_allot_fee.visibility = View.GONE
                rl_partner.visibility = View.VISIBLE
                tv_allot_sure.text = "${getString(R.string.comm_allot)}${getString(R.string.comm_sure)}"
                // For number-based types, only the first bean's equipCsn is shown, next to
                // allotNum.
                et_equip_sn.text = reqBean?.equipBeans?.get(0)?.equipCsn
                tv_allot_count.text = reqBean?.allotNum
            }
            AllotType.TYPE_BACK -> {
                rl_partner.visibility = View.GONE
                rl_allot_num.visibility = View.GONE
                rl_allot_fee.visibility = View.VISIBLE
                line_title_select_receive.visibility = View.GONE
                tv_allot_sure.text = "${getString(R.string.comm_allot_back)}${getString(R.string.comm_sure)}"
            }
            AllotType.TYPE_BACK_NUMBER -> {
                rl_allot_num.visibility = View.VISIBLE
                rl_allot_fee.visibility = View.GONE
                rl_partner.visibility = View.GONE
                tv_allot_sure.text = "${getString(R.string.comm_allot_back)}${getString(R.string.comm_sure)}"
                line_title_select_receive.visibility = View.GONE
                et_equip_sn.text = reqBean?.equipBeans?.get(0)?.equipCsn
                tv_allot_count.text = reqBean?.allotNum
            }
            AllotType.TYPE_FREE -> {
                rl_allot_num.visibility = View.GONE
                rl_allot_fee.visibility = View.VISIBLE
                rl_partner.visibility = View.VISIBLE
                tv_allot_sure.text = "${getString(R.string.comm_allot)}${getString(R.string.comm_sure)}"
                itemName.setText(reqBean.partnerName)
                itemPhone.setText(reqBean.partnerPhoneNo)
                // Free allot derives the count from the list size rather than allotNum, so three
                // beans show "3".
                tv_allot_count.text = reqBean?.equipBeans?.size.toString()
            }
        }

        presenter = EquipAllotSurePresenter(this)
        // A null equipBeans becomes an empty list, so the adapter always receives a list.
        val list = reqBean.equipBeans ?: ArrayList()
        adapter = EquipAllotSureAdapter(this, list)

        list_equip.adapter = adapter

    }

    override fun allotSuccess() {
        // The title is the type's name from getNameByCode followed by 成功 ("success"). An empty
        // code is looked up when allotType is null.
        ResultActivity.start(this,
                true,
                "${AllotType.getNameByCode(reqBean.allotType ?: "")}成功",
                "")
    }

    // Only tv_allot_sure is handled. The request is sent only after the user accepts a dialog
    // warning that the action cannot be undone.
    fun onClick(v: View) {
        when(v.id){
            R.id.tv_allot_sure ->{
                popConfirmAndCancelDialog(
                        message = "${AllotType.getNameByCode(reqBean.allotType ?: "")}后不可撤销，确认继续？"
                ) {
                    // presenter is set in initView, so this call is skipped only if the click
                    // comes before initView runs.
                    presenter?.equipAllot(reqBean)
                }
            }
        }
    }
}
