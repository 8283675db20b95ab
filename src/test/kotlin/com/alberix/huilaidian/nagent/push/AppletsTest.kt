package com.alberix.huilaidian.nagent.push

import android.content.Intent
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.AppletsReqList
import com.alberix.huilaidian.nagent.bean.AppletsReqParam
import com.alberix.huilaidian.nagent.bean.AppletsRespParam
import com.alberix.huilaidian.nagent.service.AppletsUpdateService
import com.alberix.huilaidian.nagent.trans.impl.UniAppInterfaceImpl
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

    /** What the server lists as newer than the versions the app holds */
    private fun updates(vararg held: Pair<String, String>): List<AppletsRespParam> {
        var list: List<AppletsRespParam>? = null
        UniAppInterfaceImpl(loginToMain()).appletsVersion(AppletsReqList(held.map { AppletsReqParam(it.first, it.second) })) {
            list = it.respDetail?.appletsIdUpdatedList ?: emptyList()
        }
        waitFor { list != null }
        return list!!
    }

    /** Runs the update service for one package until it stops itself */
    private fun update(appId: String, version: String, url: String) {
        val intent = Intent(app, AppletsUpdateService::class.java)
            .putExtra(app.getString(R.string.appId), appId)
            .putExtra(app.getString(R.string.downloadUrl), url)
            .putExtra(app.getString(R.string.versionNo), version)
        val service = Robolectric.buildService(AppletsUpdateService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun newerPackageIsDownloadedAndReleasedToItsRunPath() {
        val updated = updates("__UNI__D99C795" to "1.0.0", "__UNI__C79090B" to "1.1.0").single()
        assertEquals("__UNI__D99C795", updated.appletsId)
        update(updated.appletsId!!, updated.appletsVersion!!, updated.packageUrl!!)
        val sdk = DCUniMPSDK.getInstance()
        waitFor { sdk.isExistsApp("__UNI__D99C795") }
        assertEquals("1.0.2", sdk.getAppVersionInfo("__UNI__D99C795")!!.getString("name"))
        assertTrue(File(app.filesDir, "UniPackage/__UNI__D99C795-1.0.2.wgt").isFile)
    }

    @Test
    fun packageNameLeavingThePackageFolderIsRefused() {
        val url = updates("__UNI__D99C795" to "1.0.0").single().packageUrl!!
        server.calls.clear()
        update("../../evil", "1.0.2", url)
        assertFalse(File(app.filesDir, "evil-1.0.2.wgt").exists())
        assertEquals(emptyList<String>(), server.calls)
    }

    @Test
    fun miniProgramGetsTheLoggedInUser() {
        loginToMain()
        var answer: Any? = null
        UserPlugin().getUserInfoAsyncFunc("", UniJSCallback { answer = it })
        val info = answer as com.alibaba.fastjson.JSONObject
        assertEquals("U1001", info["usrNo"])
        assertEquals("1", info["role"])
    }
}
