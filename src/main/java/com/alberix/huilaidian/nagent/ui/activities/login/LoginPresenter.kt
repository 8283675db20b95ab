/*
 * Wraps the user service's login for a view. On success it records the login time, a user-type
 * label and a version label on TAInstance, then hands the user to the caller's onNext. A
 * password-change signal is passed straight through to gotoChangePwd.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ta.TAUserOperationType
import com.alberix.huilaidian.nagent.ta.userOperate
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import org.json.JSONObject
import java.util.Date

class LoginPresenter(internal var mView: IBaseView) {

    val TAG: String = this.javaClass.simpleName

    private val userServe: UserInterface = UserInterfaceImpl(mView)

    fun login(bean: ReqContentBean?,
              isHideDialog: Boolean = true,
              onNext: (User) -> Unit,
              gotoChangePwd: (String?, String) -> Unit) {
        // A null request ends the call silently, so neither onNext nor gotoChangePwd ever runs.
        bean ?: return
        // Every TAInstance call uses ?., so when it is null the properties are skipped but onNext
        // still runs; isHideDialog is only forwarded.
        userServe.login(bean, isHideDialog, onNext = { u ->
            TAInstance?.login(AppConfig.phoneNo)
            val json = JSONObject()
            json.put("last_login_time", Date())
            json.put("user_type",
                when (u.agentMode) {
                    // The label depends on both agentMode and roleType. For example, agent mode
                    // with roleType "1" gives the first agent label and any other roleType gives
                    // the second, while an unmatched mode gives an empty string.
                    AgentMode.AGENT.agentModeCode -> {
                        if (u.roleType == "1") "代理商" else "代理商用户"
                    }
                    AgentMode.ORG.agentModeCode -> {
                        if (u.roleType == "1") "机构" else "客户经理"
                    }
                    else -> {
                        ""
                    }
                }
            )
            TAInstance?.user_set(json)

            // 设置用户版本
            TAInstance?.userOperate(TAUserOperationType.SET) {
                // The version label comes from isStandardPlatFormCode at login time, not from the
                // returned user.
                put("user_version", if (isStandardPlatFormCode()) "标准" else "机构")
            }

            onNext(u)
        }, gotoChangePwd = {
            memberNo: String?, message: String ->
            gotoChangePwd(memberNo, message)
        })
    }
}
