/*
 * Shows the app name, a fixed version label and two protocol links, and runs an update check as a
 * chain of asynchronous steps. The check button starts with a dictionary fetch, whose success
 * leads to a default-parameter fetch, then a version fetch, and updateVersion hands the result to
 * AppUpdateManager. The presenters and the manager are created in initView with this activity as
 * host, so onClick relies on initView having run; the two isUpdate flags decide which steps run.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.impl.VersionInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.VersionInterface
import com.alberix.huilaidian.nagent.trans.respbean.DicInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.ParamInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.VersionInfo
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInfoView
import com.alberix.huilaidian.nagent.ui.activities.presenter.DicInterFace
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.update.AppUpdateManager
import com.alberix.huilaidian.nagent.update.UpdateInfo
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.VersionUtils

import net.welvenia.android.uikit.button.UIKitCommonButton

class AboutUsActivity : BaseActivity(), View.OnClickListener, DicInfoView {

    private var paramService: ParamInterface? = null
    private var versionPresenter: VersionInterface? = null
    /**
     * Both flags start true and nothing shown here changes them; isUpdateVersion gates the version
     * step and is also negated into the parameter request.
     */
    private var isUpdateVersion: Boolean = true

    private var dicService: DicInterFace? = null
    private var isUpdateDicInfo: Boolean = true
    var appUpdateManager: AppUpdateManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun getTitleId(): Int {
        return R.string.comm_agent_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvAppName)
        tvTitle.text = getText(R.string.app_name)
        val tvVersion = findViewById<TextView>(R.id.tvAppVersion)
        // Fixed text; it does not come from VersionUtils.getVersion, which updateVersion uses for
        // its comparison.
        tvVersion.text = "Version 1.2.41"
        findViewById<View>(R.id.tv_privacy_protocol).setOnClickListener(this)
        findViewById<View>(R.id.tv_sever_protocol).setOnClickListener(this)
        // 升级
        appUpdateManager = AppUpdateManager(mActivity)
        versionPresenter = VersionInterfaceImpl(this)
        dicService = DicInfoPresenter(this)
        paramService = ParamPresenter(this)

        // The check button is shown and wired only when at least one chain step is enabled;
        // otherwise it is hidden and gets no listener.
        if(isUpdateDicInfo || isUpdateVersion){
            val btnCheckNewVersion = findViewById<UIKitCommonButton>(R.id.btn_check_new_version)
            btnCheckNewVersion.visibility = View.VISIBLE
            btnCheckNewVersion.setOnClickListener(this)
        }else{
            val btnCheckNewVersion = findViewById<UIKitCommonButton>(R.id.btn_check_new_version)
            btnCheckNewVersion.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (CanClickUtils.isCanClick()) {
            when (v?.id) {
                R.id.tv_privacy_protocol -> {
                    NagentHelpActivity.start(mActivity!!, getString(R.string.comm_url_secret_title), Constants.URL_SECERT)
                }
                R.id.tv_sever_protocol -> {
                    NagentHelpActivity.start(mActivity!!, getString(R.string.comm_url_service_title), Constants.URL_SERVICE)
                }

                R.id.btn_check_new_version -> {
                    checkDicAndVersion()
            }

            else -> {

            }
        }
    }
}

/**
 * With dictionary updates on, the version check waits for updateRegularSuccess; with them off it
 * goes straight to getVersionInfo and skips the parameter step.
 */
private fun checkDicAndVersion() {
    if (isUpdateDicInfo) {
        dicService?.getDicInfo(isHideDialog = false)
    } else {
        getVersionInfo()
    }
}

private fun getVersionInfo() {
    if (isUpdateVersion) {
        versionPresenter?.getVersion {
            updateVersion(it)
        }
    }
}


/**
 * A null response ends the chain silently, with no toast. info.update becomes true when
 * VersionUtils.needUpdate reports true for minVer against the installed version, or when
 * needForcedUpgrade is exactly 1; a null flag short-circuits that check and update keeps its
 * UpdateInfo default.
 */
private fun updateVersion(resp: VersionInfo?) {
    if (resp != null) {
        var info = UpdateInfo().apply {
            url = resp.appDownloadPath
            version = resp.currVer
            md5 = resp.checkValue
        }
        if (VersionUtils.needUpdate(resp.minVer, VersionUtils.getVersion(mActivity!!))) {
            info.update = true
        } else {
            //强制升级服务
            if (null != resp.needForcedUpgrade && resp.needForcedUpgrade == 1) {
                info.update = true
            }
        }
        // The already-latest toast appears when no manager exists or checkUpdate returns false.
        if (appUpdateManager == null || !appUpdateManager!!.checkUpdate(info)) {
            ToastUtils.toast("当前已是最新版本")
        }
    }
}

/**
 * Called by the dictionary presenter on success; the response is not read, it only advances to the
 * parameter step.
 */
override fun updateRegularSuccess(param: DicInfoRspParam) {
    getParamInfo()
}

private fun updateParamSuccess(param: ParamInfoRspParam) {
    getVersionInfo()
}

private fun getParamInfo() {
    // The first argument is the negation of isUpdateVersion, so with version checks on it receives
    // false; the callback moves on to the version step and ignores the parameters.
    paramService?.getDefaultParam(!isUpdateVersion) {
        updateParamSuccess(it)
    }
}


}
