/*
 * Lets the user pick one service entry from a list passed in as JSON, then switches the session to
 * that entry. The list arrives in the LOGIN_SERVICE_LIST extra and is shown through
 * LoginServiceAdapter. Tapping a row records the chosen AgentListByUser and enables the confirm
 * button. Confirming saves the master user, calls loginUpdateUserInfo, replaces AppConfig.user and
 * stores a new KEY_BACK value taken from the returned token. It then either closes the screen or
 * marks the login and opens MainContentActivity. KEY_IS_LOGIN decides the title, whether the
 * button starts enabled, and where back navigation leads.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import android.annotation.SuppressLint
import android.content.Intent

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants.Companion.KEY_B
import com.alberix.huilaidian.nagent.common.Constants.Companion.KEY_BACK
import com.alberix.huilaidian.nagent.common.Constants.Companion.KEY_IS_LOGIN
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUser
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.adapter.LoginServiceAdapter
import com.alberix.huilaidian.nagent.ui.adapter.WithoutLastDividerDecoration
import com.alberix.huilaidian.nagent.util.ByteUtils
import com.alberix.huilaidian.nagent.util.CryptoUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_select_login_service.*

class ChangeServiceActivity : BaseActivity() {
    private val mAdapter = LoginServiceAdapter()
    // Null until a row is tapped; if the user confirms without choosing, the button only closes
    // the screen.
    private var agentListByUser: AgentListByUser? = null

    private var recordData: List<AgentListByUser> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_select_login_service
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAdapter() {
        rySelectLoginService.layoutManager = LinearLayoutManager(this)
        rySelectLoginService.adapter = mAdapter
        rySelectLoginService.addItemDecoration(WithoutLastDividerDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.recycle_divider_left12))
        })
        // Selecting a row only records it, and nothing is sent until the button is pressed.
        mAdapter.setOnItemClickListener { it: AgentListByUser ->
            agentListByUser = it
            btCheckService.isEnabled = true
        }
    }

    override fun getTitleId(): Int {
        return if (AppConfig.getBooleanValue(KEY_IS_LOGIN, false)) {
            R.string.change_service_title
        } else {
            R.string.select_service_title
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        initAdapter()
        // When already logged in the button works with no selection, and then acts as a plain
        // close.
        if (AppConfig.getBooleanValue(KEY_IS_LOGIN, false)) {
            btCheckService.isEnabled = true
        }
        val itemType = object : TypeToken<MutableList<AgentListByUser>>() {}.type
        // The extra written by SettingActivity is a JSON array of AgentListByUser, which this
        // TypeToken parses back into a list.
        recordData = Gson().fromJson(intent.getStringExtra("LOGIN_SERVICE_LIST"), itemType)
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
        btCheckService.onClick {
            if (agentListByUser == null) {
                finish()
            } else {
                // Stores the chosen id (empty string when absent) and its isMaster flag
                // (defaulting to "0") before the request is sent.
                AppConfig.setMasterUser(agentListByUser!!.agentUserId ?: "", agentListByUser?.isMaster ?: "0")
                UserInterfaceImpl(this).loginUpdateUserInfo(
                    UpdateUserInfoReqParam(agentListByUser!!.agentUserId, agentListByUser!!.agentName, agentListByUser!!.agentCode)
                ) { loginResp ->
                    AppConfig.user = loginResp.respDetail ?: User()
                    // Session key is decrypted from the returned token
                    val back = ByteUtils.bytes2HexString(CryptoUtil.undes3(ByteUtils.hexString2Bytes(KEY_B), ByteUtils.hexString2Bytes(loginResp.respDetail?.token)))
                    TLog.d(IBaseImpl.TAG, "updateUserInfo", "KEY_BACK updated")
                    // The hex token is run through CryptoUtil.undes3 with the bytes of KEY_B, and
                    // the hex result overwrites KEY_BACK, so the stored value follows the newly
                    // chosen entry.
                    AppConfig.setStringValue(KEY_BACK, back)
                    // If already logged in, this closes the screen and sets REFRESH_MERCHANT_PAGE
                    // for another screen to read. On a first login it sets KEY_IS_LOGIN and opens
                    // the main screen.
                    if (AppConfig.getBooleanValue(KEY_IS_LOGIN, false)) {
                        finish()
                        AppConfig.setBooleanValue("REFRESH_MERCHANT_PAGE", true)
                    } else {
                        AppConfig.setBooleanValue(KEY_IS_LOGIN, true)
                        startActivity(Intent(mActivity, MainContentActivity::class.java))
                    }
                }
            }
        }
    }

    override fun isBack(): Boolean {
        // Going back before any login has been completed returns the user to the login flow,
        // because no entry has been chosen yet.
        if (!AppConfig.getBooleanValue(KEY_IS_LOGIN, false)) {
            NagentApp.instance.goToLogin(this)
        }
        return super.isBack()
    }
}
