/*
 * Hosts the main screen. A radio group swaps fragments inside fl_content, and startup checks for
 * mini-program updates. The set of tabs depends on the platform code, and the workbench button is
 * hidden where that tab doesn't exist. Each fragment is created once, added on first selection and
 * afterwards only hidden or shown, so it keeps its state.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.AppletsReqList
import com.alberix.huilaidian.nagent.bean.AppletsReqParam
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.isEMSPlatFormCode
import com.alberix.huilaidian.nagent.service.AppletsUpdateService
import com.alberix.huilaidian.nagent.trans.impl.UniAppInterfaceImpl
import com.alberix.huilaidian.nagent.ui.fragment.HomeNormalFragment
import com.alberix.huilaidian.nagent.ui.fragment.MeChinapostFragment
import com.alberix.huilaidian.nagent.ui.fragment.MeFragment
import com.alberix.huilaidian.nagent.ui.fragment.NagentChinapostFragment
import com.alberix.huilaidian.nagent.ui.fragment.WorkbenchFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.EmsMerchantFragmentNew
import com.alberix.huilaidian.nagent.uni.module.getBuiltInAppList
import com.alberix.huilaidian.nagent.uni.module.getVersionName
import io.dcloud.feature.sdk.DCUniMPSDK

import kotlinx.android.synthetic.main.activity_main_content.*

/**
 * 首页：底部标签切换各页
 */
class MainContentActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    /** The tabs of the app's platform variant: each button and the page it shows */
    private val tabs: Map<Int, Fragment> by lazy {
        // The EMS variant has three tabs and no workbench. linkedMapOf keeps insertion order.
        if (isEMSPlatFormCode(Constants.PLATFORM_CODE)) {
            linkedMapOf(R.id.rb_home to NagentChinapostFragment(), R.id.rb_merchant to EmsMerchantFragmentNew(),
                R.id.rb_me to MeChinapostFragment())
        } else {
            linkedMapOf(R.id.rb_home to HomeNormalFragment(), R.id.rb_workbench to WorkbenchFragment(),
                R.id.rb_merchant to EmsMerchantFragmentNew(), R.id.rb_me to MeFragment())
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main_content

    override fun initView() {
        // Reading tabs here builds every fragment, but a fragment is attached only when its tab is
        // selected.
        rb_workbench.visibility = if (R.id.rb_workbench in tabs) View.VISIBLE else View.GONE
        rg_main.setOnCheckedChangeListener(this)
        // This check triggers onCheckedChanged, which adds the first page. RadioGroup skips the
        // callback if the id is already checked.
        rg_main.check(R.id.rb_home)
        // 小程序更新：上报内置/已更新的版本，下载服务端列出的新版本
        val held = getBuiltInAppList().orEmpty().map { AppletsReqParam(it.appid, DCUniMPSDK.getInstance().getVersionName(it.appid ?: "") ?: it.version) }
        UniAppInterfaceImpl(this).appletsVersion(AppletsReqList(held)) { rsp ->
            rsp.respDetail?.appletsIdUpdatedList?.forEach {
                // Starts the update service once for each listed applet, passing id, download URL
                // and version under string-resource keys.
                startService(Intent(this, AppletsUpdateService::class.java).putExtra(getString(R.string.appId), it.appletsId)
                    .putExtra(getString(R.string.downloadUrl), it.packageUrl).putExtra(getString(R.string.versionNo), it.appletsVersion))
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Ids not in the map are ignored, such as the hidden workbench button.
        val page = tabs[checkedId] ?: return
        supportFragmentManager.beginTransaction().apply {
            // Hides every other added page instead of removing it. commitNowAllowingStateLoss
            // applies at once and doesn't throw after state is saved.
            tabs.values.filter { it !== page && it.isAdded }.forEach { hide(it) }
            if (page.isAdded) show(page) else add(R.id.fl_content, page)
        }.commitNowAllowingStateLoss()
    }
}
