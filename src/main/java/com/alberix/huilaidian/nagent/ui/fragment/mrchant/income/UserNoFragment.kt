/*
 * Handles the staff-number entry in merchant registration. A stored flag, kept per phone number,
 * decides whether the row shows. When the field loses focus, the entry is checked locally; a
 * non-empty number goes to a presenter, whose callbacks set checkUseNo and the error label. Before
 * submitting, the caller uses getInputValues, which reads the state those earlier checks left.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.UserNoPressenterNew
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_user_no.*

class UserNoFragment(//商户信息传递
    var merchReqBean: MrchRegReqBean? = null
) : BaseFragment()
{

    // Becomes true after a remote success, or when an empty entry is allowed. It is reset to false
    // each time a non-empty field loses focus.
    var checkUseNo =
        false
    private var mUserNoCheckPresenter: UserNoPressenterNew? =
        null

    // The failure callback ignores code. The reason shown here is what getInputValues later
    // toasts.
    fun checkFail(code: String?, reason: String) {
        checkUseNo = false
        tv_user_no_error.setText(reason)
        tv_user_no_error.setVisibility(View.VISIBLE)
    }

    // Returns true only when a user number was entered and still needs to be verified remotely
    fun checkOrgUserNoEdit(): Boolean {
        if (itemUserNo.text.toString().length == 0) {
            // With nothing stored, the default is true, so an empty entry counts as an error.
            val isMustCheckUserNo = AppConfig.getBooleanValue(
                Constants.KEY_IS_MUST_CHECK_USER_NO + AppConfig.getPhoneNo(),
                true
            )
            if (isMustCheckUserNo) {
                checkUseNo = false
                tv_user_no_error.setText("客户经理工号必填")
                tv_user_no_error.setVisibility(View.VISIBLE)
                return false
            }
            tv_user_no_error.setText("")
            tv_user_no_error.setVisibility(View.GONE)
            // An empty entry is accepted, but false is still returned because there is nothing to
            // verify remotely.
            checkUseNo = true
            return false
        }
        return true
    }

    fun checkSucc(param: UserRspParam) {
        checkUseNo = true
        tv_user_no_error.setVisibility(View.GONE)
    }

    // The phone number is appended to the key, so each account keeps its own setting. With no
    // stored value, the row is hidden and submission is not blocked.
    private fun isNeedCheckUserNo(): Boolean {
        return AppConfig.getBooleanValue(
            Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(),
            false
        )
    }

    private fun setNeedCheckUserNo(value: Boolean) {
        AppConfig.setBooleanValue(Constants.KEY_IS_CHECK_USER_NO + AppConfig.getPhoneNo(), value)
    }

    fun getInputValues(): Boolean {
        val isNeedCheckUserNo = isNeedCheckUserNo()
        // Editing an existing merchant skips the check. A null merchReqBean counts as a new
        // registration here.
        if (isNeedCheckUserNo && (merchReqBean == null || !merchReqBean!!.isUpdate)) {
            if (!checkUseNo) {
                // For a non-empty entry this returns true and leaves checkUseNo false, so
                // submission stays blocked until checkSucc runs.
                checkOrgUserNoEdit()
            }
            if (!checkUseNo) {
                // While a remote check is pending, the label may be empty. In that case false is
                // returned without a toast.
                val errorTxt = tv_user_no_error.text.toString()
                if (errorTxt.isNotEmpty()) {
                    ToastUtils.toast(errorTxt)
                }
                return false
            }
        }
        return true
    }

    override fun initData()
    {
        mUserNoCheckPresenter = UserNoPressenterNew(this)
        itemUserNo.setDigits("0123456789ABCDEFGHJKLMNPQRTUWXYZabcdefghijklmnopqrstuvwxyz")
        itemUserNo.setMaxLength(18)
        itemUserNo.setOnFocusChangeListener { _, hasFocus ->

            if (!hasFocus)
            {
                // The typed value is copied into the bean on every focus loss, before any
                // validation.
                merchReqBean?.orgUserNo = itemUserNo.text.toString()
                if (checkOrgUserNoEdit())
                {
                    // This is cleared before the request, so an earlier success cannot let a
                    // changed number through while it is being verified.
                    checkUseNo = false
                    mUserNoCheckPresenter?.checkUserNo(itemUserNo.text.toString(), { checkSucc(it)}, { respCode, respMsg ->
                        checkFail(respCode,respMsg?:"")
                    })
                }
            }
        }

        updateDefaultViews()
    }

    public fun updateDefaultViews() {
        // Unlike getInputValues, this hides the row when merchReqBean is null.
        if (isNeedCheckUserNo() && (merchReqBean != null && !merchReqBean!!.isUpdate)) {

            rl_user_no.visibility = View.VISIBLE
            // The label and hint follow the platform code, and other codes get the generic
            // wording.
            if (merchReqBean?.platformCode == PlatFormCode.EMS.code) {
                itemUserNo.setLabel("邮政工号")
                itemUserNo.setHint("输入邮政工号")
            } else if (merchReqBean?.platformCode == PlatFormCode.XING_YE.code) {
                itemUserNo.setLabel("兴业工号")
                itemUserNo.setHint("输入兴业工号")
            } else {
                itemUserNo.setLabel("员工工号")
                itemUserNo.setHint("输入员工工号")
            }
        } else {
            rl_user_no.visibility = View.GONE
        }
    }

    fun initFocusableViews(focusableViews: MutableList<in View>) {
        // This adds the field to the caller's list of focusable views.
        focusableViews.add(itemUserNo)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_user_no
    }
}
