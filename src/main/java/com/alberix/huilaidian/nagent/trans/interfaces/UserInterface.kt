/*
 * Declares the user account operations: real-name status, login, password reset and recovery, user
 * info authentication, phone and settlement bank changes, clue visibility and the post-login info
 * update. Each reports its result through a callback instead of a return value, and most of the
 * success callbacks take no arguments.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.ClueRightRespBean
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoResp

interface UserInterface{
    fun realNameStatus(onSuccess: () -> Unit)

    /**
     * Login has two callbacks: onNext receives the User, and gotoChangePwd is a separate callback
     * that takes two strings. isHideDialog defaults to true.
     */
    fun login(reqBean : ReqContentBean, isHideDialog: Boolean = true, onNext : (User) -> Unit , gotoChangePwd : (String , String) -> Unit)

    fun restPasswd(reqBean : ReqContentBean , onSuccess: () -> Unit)

    fun forgetPasswd(reqBean : ReqContentBean , onSuccess: () -> Unit)

    fun authUserInfo(reqBean : AuthUserInfoReqBean , onSuccess: () -> Unit)

    fun changePhoneNo(reqBean : ChangePhoneReqBean , onSuccess: () -> Unit)

    fun changeSettleBank(reqBean : AuthUserInfoReqBean, onSuccess: () -> Unit)

    fun checkClueVisible(onSuccess: (ClueRightRespBean) -> Unit)

    fun loginUpdateUserInfo(updateUserInfoReqParam : UpdateUserInfoReqParam , onSuccess: (UpdateUserInfoResp) -> Unit)
}
