/*
 * Application subclass that sets up process-wide services once at start and tracks open activities
 * for navigation. onCreate stores the instance in the companion, so getInstance and the top-level
 * app() work only after that point. Activities join the list only through addActivity and leave it
 * when destroyed, through the lifecycle callback. goToLogin clears the login flag and session key
 * in AppConfig, finishes every listed page, and then starts the login screen in a fresh task.
 */
package com.alberix.huilaidian.nagent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.cos.CosSecretCredentials
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.liulishuo.okdownload.OkDownloadProvider
import com.tencent.bugly.crashreport.CrashReport
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.postar.certification.PostarUtil

class NagentApp : Application() {

    /** 打开着的页面，按打开顺序 */
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        // Set first, so that AppConfig and app() can be used by anything that runs later in this
        // method.
        app = this
        ToastUtils.init(this)
        TAInstance = ThinkingAnalyticsSDK(this)
        XLog.init(LogLevel.ALL)
        // 未配置 Bugly 应用 id 时不上报（测试与本机运行）
        if (Constants.BUGLY_APP_ID.isNotEmpty()) CrashReport.initCrashReport(this, Constants.BUGLY_APP_ID, false)
        // 下载（升级包、合同）取此 context：设备上由清单合并加入的 OkDownloadProvider 设置
        OkDownloadProvider.context = this
        CosParamConfig.init(this)
        CosParamConfig.cosCredentials = CosSecretCredentials
        // 要素认证：机构号、公钥取自系统属性 postar.instId / postar.publicKey，服务地址 postar.server（缺省为本机服务下的 /tj_certification/）
        PostarUtil.config {
            // When a property is absent, the library's own baseUrl and instId stay as they are.
            // publicKey is always assigned, and it falls back to an empty string.
            System.getProperty("postar.server")?.let { baseUrl = it }
            System.getProperty("postar.instId")?.let { instId = it }
            publicKey = System.getProperty("postar.publicKey") ?: ""
        }
        // Only onActivityDestroyed does any work. The list is never filled here, so each page has
        // to call addActivity itself.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }
        })
    }

    fun addActivity(activity: Activity) {
        // The guard keeps a page from being listed twice, so a single destroy callback removes it
        // fully.
        if (!activities.contains(activity)) activities.add(activity)
    }

    /**
     * Matches the exact class and not its subclasses. A page that is already finishing counts as
     * absent.
     */
    fun isExistActivity(cls: Class<*>): Boolean = activities.any { it.javaClass == cls && !it.isFinishing }

    /** 回到已打开的页面，关闭其上的页面 */
    fun goTo(context: Context, cls: Class<*>) {
        // CLEAR_TOP finishes the pages above an existing instance of cls, and SINGLE_TOP delivers
        // the intent to that instance instead of recreating it. If no instance exists, a new one
        // is started.
        context.startActivity(Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    fun goToMain(context: Context) = goTo(context, MainContentActivity::class.java)

    /** 退出登录：清除会话，关闭所有页面，打开登录页 */
    fun goToLogin(context: Context) {
        AppConfig.setBooleanValue(Constants.KEY_IS_LOGIN, false)
        AppConfig.removeStringValue(Constants.KEY_BACK)
        // Loops over a copy, because finishing a page can lead to onActivityDestroyed removing it
        // from the live list while the loop runs.
        activities.toList().forEach { it.finish() }
        // NEW_TASK allows a non-Activity context to start the page. CLEAR_TASK removes anything
        // left in the task, so Back cannot return to a logged-in page.
        context.startActivity(Intent(context, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        private var app: NagentApp? = null

        val instance: NagentApp
            /**
             * The JvmName lets Java call instanceValue, and it avoids a clash with the getInstance
             * function below.
             */
            @JvmName("instanceValue") get() = getInstance()

        /**
         * Throws NullPointerException if called before onCreate has stored the instance.
         */
        fun getInstance(): NagentApp = app!!
    }

    /** Hands the uni mini-program SDK to [block]. */
    fun callUniAppSdk(block: (DCUniMPSDK) -> Unit) {
        block(DCUniMPSDK.getInstance())
    }
}

/**
 * Shorthand for getInstance, with the same rule that onCreate must have run.
 */
fun app(): NagentApp = NagentApp.getInstance()
