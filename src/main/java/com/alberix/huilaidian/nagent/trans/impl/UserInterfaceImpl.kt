/*
 * Wraps the account-related server calls for one view. Each method wraps the caller's bean in a
 * request object and sends it through apiService, then uses async and a subscription to report
 * back through mView. Most calls show a progress dialog first, then hide it and run the caller's
 * callback on success. subscribeBy with mView handles failures for every method except login,
 * which inspects the response itself. Login and the profile update pass their returned user to
 * updateUserInfo, which writes AppConfig.user and KEY_BACK.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.AuthUserInfoReq
import com.alberix.huilaidian.nagent.trans.ChangePhoneNoReq
import com.alberix.huilaidian.nagent.trans.ClueRightRespBean
import com.alberix.huilaidian.nagent.trans.ForgetPasswdReq
import com.alberix.huilaidian.nagent.trans.LoginReq
import com.alberix.huilaidian.nagent.trans.PublicAnyReq
import com.alberix.huilaidian.nagent.trans.RealNameStateReq
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.RestPasswdReq
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.DeviceInfo
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReq
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UpdateUserInfoResp
import com.alberix.huilaidian.nagent.util.ByteUtils
import com.alberix.huilaidian.nagent.util.CryptoUtil
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView receives progress, failure and success reporting. Most subscriptions are passed to
 * autoClose with this object as their owner.
 */
class UserInterfaceImpl(var mView: IBaseView): IBaseImpl(), UserInterface {
    // Stores the user and derives the back key from KEY_B and the user's token.
    private fun updateUserInfo(user: User) {
        AppConfig.user = user
        val keyB: ByteArray = ByteUtils.hexString2Bytes(Constants.KEY_B)
        val tokenBytes: ByteArray = ByteUtils.hexString2Bytes(AppConfig.user?.token)
        // KEY_B and the token are hex-decoded and passed to undes3, and the result is hex-encoded
        // again. KEY_BACK therefore changes whenever the stored token changes.
        val keyBack = ByteUtils.bytes2HexString(CryptoUtil.undes3(keyB, tokenBytes))
        TLog.d(TAG, "updateUserInfo", "KEY_BACK updated")
        AppConfig.setStringValue(Constants.KEY_BACK, keyBack)
    }

    override fun authUserInfo(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit) {
        mView.showProgress(null)

        // Each plain value from a *Show field is turned into ciphertext by SignUtil.getChiperText
        // and written to its sending field. The *Show fields stay on the same bean.
        reqBean.idCardNo = SignUtil.getChiperText(reqBean.idCardNoShow)
        reqBean.realName = SignUtil.getChiperText(reqBean.realNameShow)
        reqBean.bankCardNo = SignUtil.getChiperText(reqBean.bankCardNoShow)

        apiService.authUserInfo(AuthUserInfoReq().apply { reqBody = reqBean } )
                .async()
                .subscribeBy(mView, onNext = { it ->
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }

    override fun changePhoneNo(reqBean: ChangePhoneReqBean, onSuccess: () -> Unit) {
        mView.showProgress(null)
        apiService.changePhoneNo(ChangePhoneNoReq().apply { reqBody = reqBean } )
                .async()
                .subscribeBy(mView, onNext = { it ->
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }

    override fun changeSettleBank(reqBean: AuthUserInfoReqBean, onSuccess: () -> Unit) {
        mView.showProgress(null)

        // Only the bank card number is turned into ciphertext here. The request reuses
        // AuthUserInfoReq and the same bean type as authUserInfo.
        reqBean.bankCardNo = SignUtil.getChiperText(reqBean.bankCardNoShow)
        apiService.changeSettleBank(AuthUserInfoReq().apply { reqBody = reqBean } )
                .async()
                .subscribeBy(mView, onNext = { it ->
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }

    override fun checkClueVisible(onSuccess: (respDetail: ClueRightRespBean) -> Unit) {
        // No progress dialog is shown. A null respDetail is replaced by a default
        // ClueRightRespBean, so the callback always gets a non-null bean.
        apiService.checkClueVisible(PublicAnyReq())
                .async()
                .subscribeBy(mView, onNext = { it ->
                    onSuccess(it.respDetail ?: ClueRightRespBean())
                })

    }

    override fun forgetPasswd(reqBean: ReqContentBean, onSuccess: () -> Unit) {
        mView.showProgress(null)
        apiService.forgetPasswd(ForgetPasswdReq().apply { signType = "01"; reqBody = reqBean })
                .async()
                .subscribeBy(mView, onNext = { it ->
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }

    override fun login(reqBean: ReqContentBean, isHideDialog: Boolean, onNext: (user: User) -> Unit, gotoChangePwd: (code: String, msg: String) -> Unit) {
        mView.showProgress("请稍等......")
        apiService.login(LoginReq().apply {
            // The caller's reqBean is changed in place. Any deviceInfo it already held is replaced
            // with this device's model, manufacturer and OS release.
            reqBody = reqBean.apply {
                deviceInfo = DeviceInfo().apply {
                    deviceType = android.os.Build.MODEL
                    deviceBrand = android.os.Build.MANUFACTURER
                    deviceVersion = android.os.Build.VERSION.RELEASE
                }
            }
            signType = "01"
        } )
                .async()
                .subscribe({ it ->
                        if (it.isSuccess) {
                            // The dialog is hidden again after onNext in any case. isHideDialog
                            // only makes it close before updateUserInfo and onNext run.
                            if (isHideDialog) {
                                mView.hideProgress()}

                            // The user is stored and KEY_BACK derived before onNext runs, so the
                            // caller already sees the new values. A null respDetail becomes an
                            // empty User in both calls.
                            updateUserInfo(it.respDetail?: User())
                            onNext.invoke(it.respDetail?: User())

                            mView.hideProgress()
                        } else {
                            if (it.isGotoChangePwd) {
                                mView.hideProgress()
                                // The user from a not-successful response is still stored before
                                // gotoChangePwd. The caller then gets respCode and the message,
                                // with "" when respMsg is null.
                                updateUserInfo(it.respDetail?: User())
                                gotoChangePwd.invoke(it.respCode, it.respMsg?: "")
                            } else {
                                mView.hideProgress()
                                mView.onFail(it.respCode, it.respMsg?: "")
                            }
                        }
                }, {
                    // Errors raised by the call or the stream reach the view as code "-107" with a
                    // fixed message.
                    it.printStackTrace()
                    mView.hideProgress()
                    mView.onFail("-107", "网络通讯过程中异常")
                }).autoClose(this)
    }

    override fun loginUpdateUserInfo(updateUserInfoReqParam: UpdateUserInfoReqParam, onSuccess: (resp: UpdateUserInfoResp) ->Unit) {
        // onSuccess runs before updateUserInfo, so the callback still sees the previous
        // AppConfig.user and KEY_BACK.
        apiService.loginUpdateUserInfo(UpdateUserInfoReq().apply { reqBody = updateUserInfoReqParam } )
                .async()
                .subscribeBy(mView, onNext = { resp ->
                    onSuccess.invoke(resp)
                    updateUserInfo(resp.respDetail?: User())
                })
    }

    override fun realNameStatus(onSuccess: () ->Unit) {
        mView.showProgress(null)
        // The request carries no caller data. The callback gets no response value, only the signal
        // that the call succeeded.
        apiService.realNameStatus(RealNameStateReq())
                .async()
                .subscribeBy(mView, onNext = {
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }

    override fun restPasswd(reqBean: ReqContentBean, onSuccess: () ->Unit) {
        mView.showProgress(null)
        // Same progress and callback pattern as forgetPasswd, but without setting signType on the
        // request.
        apiService.restPasswd(RestPasswdReq().apply { reqBody = reqBean })
                .async()
                .subscribeBy(mView, onNext = {
                    mView.hideProgress()
                    onSuccess.invoke()
                })
                .autoClose(this)
    }
}
