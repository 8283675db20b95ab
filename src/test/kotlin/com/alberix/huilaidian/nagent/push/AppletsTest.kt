/*
 * Covers the mini-program side: the update service started after login, which downloads a newer
 * package and releases it for the SDK, and the refusal of an app id that leads outside the package
 * folder. It also covers workbench tiles opening a mini-program at a given page, and the user
 * plugin's answer. `updatesAtStart()` drains every service start, so `single()` asserts exactly
 * one update was requested. `update()` passes that intent through the service's create and
 * start-command steps, then waits until the service stops itself.
 */
package com.alberix.huilaidian.nagent.push

import android.content.Intent
import android.view.View
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.service.AppletsUpdateService
import com.alberix.huilaidian.nagent.uni.module.UserPlugin
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppletsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The updates that the main screen started after login */
    private fun updatesAtStart(): List<Intent> {
        loginToMain()
        // Waits for the first start before draining the queue of started services.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        return generateSequence { shadowOf(app).nextStartedService }.toList()
    }

    private fun update(intent: Intent) {
        // `startCommand(0, 1)` delivers the intent with no flags and start id 1.
        val service = Robolectric.buildService(AppletsUpdateService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun newerPackageIsDownloadedAfterLoginAndReleasedToItsRunPath() {
        val started = updatesAtStart().single()
        assertEquals("__UNI__D99C795", started.getStringExtra(app.getString(R.string.appId)))
        update(started)
        val sdk = DCUniMPSDK.getInstance()
        // The SDK must report version 1.0.2 for that app id, and the package file must sit in the
        // `UniPackage` folder under that name.
        waitFor { sdk.getAppVersionInfo("__UNI__D99C795")?.getString("name") == "1.0.2" }
        assertTrue(File(app.filesDir, "UniPackage/__UNI__D99C795-1.0.2.wgt").isFile)
    }

    @Test
    fun packageNameLeavingThePackageFolderIsRefused() {
        val started = updatesAtStart().single()
        // Clearing the calls first means any `/applets/` path seen afterwards comes from this
        // update alone.
        server.calls.clear()
        // The app id is replaced by a relative path that climbs two folders. Neither a file
        // outside the package folder nor any download may result.
        update(started.putExtra(app.getString(R.string.appId), "../../evil"))
        assertFalse(File(app.filesDir, "evil-1.0.2.wgt").exists())
        assertTrue(server.calls.none { it.startsWith("/applets/") })
    }

    @Test
    fun workbenchTileOpensItsMiniProgramAtItsPage() {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        main.findViewById<View>(R.id.llInviteIncome).tap()
        // The tile's app is the last one the SDK opened, and the main screen must stay open behind
        // it.
        val opened = DCUniMPSDK.getInstance().openedApps.last()
        assertEquals("__UNI__APPID_PLACEHOLDER", opened.appid)
        assertEquals("/pages/invite/choose-org?action=redirect", opened.currentPageUrl)
        assertFalse(main.isFinishing)
    }

    @Test
    fun secondTileOfARunningMiniProgramReopensItAtItsPage() {
        val sdk = DCUniMPSDK.getInstance()
        try {
            val main = loginToMain()
            main.findViewById<View>(R.id.rb_workbench).tap()
            main.findViewById<View>(R.id.llInviteIncome).tap()
            main.findViewById<View>(R.id.llTransactionSummary).tap()
            waitFor { sdk.openedApps.last().currentPageUrl == "/pages/transaction-service/summary-service?action=redirect" }
            assertTrue(sdk.openedApps.last().isRunning)
        } finally {
            // Closes every running mini-program even when an assertion fails, since the SDK
            // instance outlives this test.
            sdk.openedApps.filter { it.isRunning }.forEach { it.closeUniMP() }
        }
    }

    @Test
    fun miniProgramGetsTheLoggedInUser() {
        loginToMain()
        var answer: Any? = null
        // `answer` is read right after the call, so the test relies on the callback having run
        // before `getUserInfoAsyncFunc` returns.
        UserPlugin().getUserInfoAsyncFunc("", UniJSCallback { answer = it })
        val info = answer as com.alibaba.fastjson.JSONObject
        assertEquals("U1001", info["usrNo"])
        assertEquals("1", info["role"])
    }
}
