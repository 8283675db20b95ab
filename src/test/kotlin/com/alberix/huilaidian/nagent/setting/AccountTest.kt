/*
 * Covers the account flows reached from login and from the me tab. These are password reset and
 * change, logout, switching service provider, changing the phone, the update check with its
 * dictionary refresh and APK download, the contract, the settle card, customer service and WeChat
 * unbinding. Each test walks the UI by tapping views and opening the next activity. It then
 * asserts on views, toasts, stored AppConfig values or the test server's call log. Dialog text is
 * found by searching every DialogFragment, nested ones included, for a matching TextView. Tests
 * that change Constants.PLATFORM_CODE rely on the @After hook to restore STANDARD.
 */
package com.alberix.huilaidian.nagent.setting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.ui.MainActivity
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.MySettleCardActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.WxBindActivity
import com.alberix.huilaidian.nagent.ui.activities.forgetpwd.ForgetPassWordActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePhoneActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePwdActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangeServiceActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity
import kotlinx.android.synthetic.main.activity_select_login_service.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    /**
     * Runs after every test. PLATFORM_CODE is process-wide, so without this hook the EMS value set
     * by the WeChat test would carry into later tests.
     */
    @After
    fun standardAgain() {
        Constants.PLATFORM_CODE = PlatFormCode.STANDARD.code
    }

    /**
     * Sets the text directly, without key events. Text watchers on the field still run.
     */
    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The views of the dialogs the activity shows */
    private fun FragmentActivity.dialogViews(): List<View> {
        // Depth-first: the view itself comes first, then each child's subtree in child order.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Recurses into child fragment managers, because a dialog may be shown by a fragment
        // rather than by the activity.
        fun dialogs(fm: FragmentManager): List<DialogFragment> =
            fm.fragments.filterIsInstance<DialogFragment>() + fm.fragments.flatMap { dialogs(it.childFragmentManager) }
        // Dialogs whose view is not yet created are dropped by mapNotNull.
        return dialogs(supportFragmentManager).mapNotNull { it.view }.flatMap { all(it) }
    }

    /**
     * Matches on a substring and takes the last match, so the dialog listed latest wins when
     * several contain the text.
     */
    private fun FragmentActivity.dialogText(text: String): TextView? =
        dialogViews().filterIsInstance<TextView>().lastOrNull { it.text.toString().contains(text) }

    /** Waits for a dialog button or text and taps it */
    private fun FragmentActivity.tapDialog(text: String) {
        // Unlike dialogText, this needs an exact match. It looks the button up again after the
        // wait, because the dialog may not exist yet when tapDialog is called.
        fun button() = dialogViews().filterIsInstance<TextView>().lastOrNull { it.text.toString() == text }
        waitFor { button() != null }
        button()!!.tap()
    }

    private fun openLogin(): LoginActivity {
        // Starts from the launcher as a user would: tapping tv_hello opens the login screen.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(R.id.tv_hello).tap()
        return open(LoginActivity::class.java)
    }

    private fun meScreen(phone: String = "13800000001"): MainContentActivity =
        loginToMain(phone).also { it.findViewById<View>(R.id.rb_me).tap() }

    /**
     * Uses a fixed phone. The code is typed only after user/sendMsg is logged. The activity is
     * returned right after submit, without waiting for the result.
     */
    private fun forgetPassword(code: String, pwd: String): ForgetPassWordActivity {
        openLogin().findViewById<View>(R.id.tv_forget_pwd).tap()
        return open(ForgetPassWordActivity::class.java).apply {
            type(R.id.et_input_phone_no, "13800000012")
            findViewById<View>(R.id.tv_get_verify_no).tap()
            waitFor { "user/sendMsg" in server.calls }
            type(R.id.et_input_verify_no, code)
            type(R.id.set_input_new_login_pd, pwd)
            findViewById<View>(R.id.btn_commit).tap()
        }
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        // A code the test server rejects. ResultActivity shows the server's error code and message
        // joined together.
        forgetPassword("000000", "Xyz98765")
        val result = open(ResultActivity::class.java)
        assertEquals("1011短信验证码错误", result.findViewById<TextView>(R.id.tv_reason).text.toString())
    }

    @Test
    fun forgottenPasswordIsResetWithSmsCode() {
        // The same code that the successful phone-change flow uses.
        val forget = forgetPassword("2468", "Xyz98765")
        // Finishing means the reset went through. Logging in with the new password then proves the
        // server stored it.
        waitFor { forget.isFinishing }
        loginToMain("13800000012", "Xyz98765")
    }

    @Test
    fun tooWeakNewPasswordIsRefusedBeforeAnyRequest() {
        openLogin().apply {
            // not the user whose password the forced change below changes
            type(R.id.et_phone, "13800000003"); type(R.id.et_password, "Init0000")
            findViewById<View>(R.id.btn_login).tap()
        }
        // This user is flagged, so login goes straight to ChangePwdActivity, as LoginActivityTest
        // checks.
        open(ChangePwdActivity::class.java).apply {
            type(R.id.et_input_old_login_pd, "Init0000")
            // Eight lowercase letters fit the length range, but the rule dialog is still expected.
            // The dialog is matched by substring, so its full message can hold more than the
            // length rule.
            type(R.id.set_input_new_login_pd, "abcdefgh")
            type(R.id.et_input_new_login_pd_sure, "abcdefgh")
            findViewById<View>(R.id.btn_submit).tap()
            waitFor { dialogText("密码长度8~16位") != null }
        }
        // No reset request was logged, so the rule was enforced on the client before any call.
        assertFalse("user/restPasswd" in server.calls)
    }

    @Test
    fun forcedPasswordChangeThenLoginWithTheNewOne() {
        openLogin().apply {
            // Another flagged user, so login leads to the password change.
            type(R.id.et_phone, "13800000013"); type(R.id.et_password, "Init0000")
            findViewById<View>(R.id.btn_login).tap()
        }
        open(ChangePwdActivity::class.java).apply {
            type(R.id.et_input_old_login_pd, "Init0000")
            type(R.id.set_input_new_login_pd, "Xyz98765")
            type(R.id.et_input_new_login_pd_sure, "Xyz98765")
            findViewById<View>(R.id.btn_submit).tap()
        }
        // After a forced change the app goes back to login rather than to main.
        open(LoginActivity::class.java)
        loginToMain("13800000013", "Xyz98765")
    }

    @Test
    fun wrongOldPasswordIsRefusedInSettings() {
        meScreen("13800000014").findViewById<View>(R.id.itemSet).tap()
        open(SettingActivity::class.java).findViewById<View>(R.id.item_change_pwd).tap()
        open(ChangePwdActivity::class.java).apply {
            type(R.id.et_input_old_login_pd, "Wrong1234")
            type(R.id.set_input_new_login_pd, "Xyz98765")
            type(R.id.et_input_new_login_pd_sure, "Xyz98765")
            findViewById<View>(R.id.btn_submit).tap()
        }
        // The toast joins the server code and message with a full-width colon.
        waitFor { ShadowToast.getTextOfLatestToast() == "1012：原密码错误" }
    }

    @Test
    fun logoutReturnsToLogin() {
        meScreen().findViewById<View>(R.id.itemSet).tap()
        open(SettingActivity::class.java).apply {
            findViewById<View>(R.id.btn_exit).tap()
            // Exit first asks for confirmation, so the dialog button has to be tapped.
            tapDialog("确定")
        }
        open(LoginActivity::class.java)
        // The default is true, so a missing key would also fail. Logout has to write false.
        assertFalse(AppConfig.getBooleanValue(Constants.KEY_IS_LOGIN, true))
    }

    @Test
    fun serviceProviderIsSwitchedFromSettings() {
        openLogin().apply {
            type(R.id.et_phone, "13800000002"); type(R.id.et_password, "Abc12345")
            findViewById<View>(R.id.btn_login).tap()
        }
        open(ChangeServiceActivity::class.java).apply {
            // The provider list fills asynchronously. The test waits for both rows before tapping
            // the first.
            waitFor { rySelectLoginService.childCount == 2 }
            rySelectLoginService.getChildAt(0).tap()
            btCheckService.tap()
        }
        // Switches to the me tab, then opens settings from it.
        open(MainContentActivity::class.java).apply { findViewById<View>(R.id.rb_me).tap() }.findViewById<View>(R.id.itemSet).tap()
        val settings = open(SettingActivity::class.java)
        // The change-service entry becomes visible asynchronously, so the test waits for it before
        // tapping.
        waitFor { settings.findViewById<View>(R.id.item_change_service).visibility == View.VISIBLE }
        settings.findViewById<View>(R.id.item_change_service).tap()
        open(ChangeServiceActivity::class.java).apply {
            waitFor { rySelectLoginService.childCount == 2 }
            // Picks the other provider this time, so the stored agent code has to change to that
            // provider's code, A2002.
            rySelectLoginService.getChildAt(1).tap()
            btCheckService.tap()
            waitFor { isFinishing }
        }
        assertEquals("A2002", AppConfig.user?.agentCode)
    }

    @Test
    fun phoneNumberIsChanged() {
        // A phone no other test in this file uses, since this test changes that user's number and
        // password.
        meScreen("13800000015").findViewById<View>(R.id.itemSet).tap()
        open(SettingActivity::class.java).findViewById<View>(R.id.item_change_phone).tap()
        open(ChangePhoneActivity::class.java).apply {
            type(R.id.et_input_phone_no, "13800000015")
            type(R.id.et_input_new_phone_no, "13900000015")
            findViewById<View>(R.id.tv_get_verify_no).tap()
            waitFor { "user/sendMsg" in server.calls }
            type(R.id.et_input_verify_no, "2468")
            type(R.id.et_input_id, "11010519491231002X")
            type(R.id.input_new_login_pd, "Xyz98765")
            findViewById<View>(R.id.btn_next_step).tap()
        }
        open(LoginActivity::class.java)
        // Logging in with the new number and new password proves both changes were stored.
        loginToMain("13900000015", "Xyz98765")
    }

    @Test
    fun signErrorAsksToLogInAgain() {
        val me = meScreen()
        // Replaces the stored KEY_BACK value before the next request. The test then expects
        // Settings to show a confirm dialog that leads back to login.
        AppConfig.setStringValue(Constants.KEY_BACK, "00".repeat(24))
        me.findViewById<View>(R.id.itemSet).tap()
        open(SettingActivity::class.java).tapDialog("确定")
        open(LoginActivity::class.java)
    }

    @Test
    fun aboutRefreshesDictionariesAndOffersForcedUpdate() {
        meScreen().findViewById<View>(R.id.itemAboutUs).tap()
        val about = open(AboutUsActivity::class.java)
        about.findViewById<View>(R.id.btn_check_new_version).tap()
        waitFor { about.dialogText("当前版本已停止使用") != null }
        // The version check also refreshes three dictionaries. Each stored version key has to
        // reach the server's version for that table.
        waitFor { mapOf("AREA" to "1.1.3", "INDUSTRY_INFO" to "1.0.1", "BANK" to "1.0.1").all { AppConfig.getStringValue("KEY_VERSION_${it.key}_OLD") == it.value } }
        // These read from the local tables, proving the fetched rows were written and not just
        // their versions.
        assertEquals(listOf("中国工商银行", "中国邮政储蓄银行"), BankNameDaoUtils.queryAllBank().map { it.getCUP_BANK_NAME() })
        assertTrue(AreaDaoUtils.queryBySuperCode("110000").any { it.areaName == "北京市辖区" })
        assertEquals("5499", MccDaoUtils.queryBylevel3("便利店").first().mccCode)
        // The last dialog is the forced-update prompt, so it must not be cancelable.
        assertFalse(about.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().isCancelable)
        // the same versions again: no table is fetched anew
        server.calls.clear()
        about.findViewById<View>(R.id.btn_check_new_version).tap()
        // Waits only until the version call is logged, then checks that no bank table request was
        // made.
        waitFor { "app/getVersionInfo" in server.calls }
        assertFalse("public/bankInfo" in server.calls)
    }

    /** 关于我们 → 检查新版本 → 立即升级 */
    private fun upgrade() {
        meScreen().findViewById<View>(R.id.itemAboutUs).tap()
        open(AboutUsActivity::class.java).apply {
            findViewById<View>(R.id.btn_check_new_version).tap()
            tapDialog("立即升级")
        }
    }

    @Test
    fun updateIsDownloadedAndHandedToTheInstaller() {
        // as on a device, external storage (FileProvider's external-path) holds the app's external files
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!.toPath())
        upgrade()
        var install: Intent? = null
        // also keeps the intent, and the wait ends on the first started intent.
        waitFor { nextStarted()?.also { install = it } != null }
        // The APK MIME type marks the intent as the installer hand-off.
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }

    @Test
    fun updateWhoseDigestDiffersIsRefused() {
        val apk = "app/nagent-1.3.0.apk"
        // Kept so the finally block restores the published bytes even if the test fails, leaving
        // them intact for later tests.
        val published = server.files.getValue(apk)
        // Replaces the download with bytes whose digest cannot match the published one.
        server.files[apk] = "damaged".toByteArray()
        try {
            upgrade()
            waitFor { ShadowToast.getTextOfLatestToast() == "安装包校验失败，请重新下载" }
        } finally {
            server.files[apk] = published
        }
    }

    @Test
    fun signedServiceContractIsShown() {
        val me = meScreen()
        // The contract marker shows only after the contract status has loaded.
        waitFor { me.findViewById<View>(R.id.imServiceContract).visibility == View.VISIBLE }
        me.findViewById<View>(R.id.itemServiceContract).tap()
        val contract = open(EContractActivity::class.java)
        waitFor { contract.findViewById<View>(R.id.pdfView).visibility == View.VISIBLE }
        // The downloaded file is cached as HT1001.pdf. Its %PDF header shows that real PDF bytes
        // were saved.
        assertTrue(File(contract.cacheDir, "HT1001.pdf").readText().startsWith("%PDF"))
    }

    @Test
    fun settleCardOfTheUserIsShown() {
        meScreen("13800000014").findViewById<View>(R.id.itemSettleCard).tap()
        val card = open(MySettleCardActivity::class.java)
        // Only the first four and last four digits are shown, in groups of four.
        assertEquals("6222 **** **** 1234", card.findViewById<TextView>(R.id.tv_settle_card).text.toString())
    }

    @Test
    fun customerServicePageIsLoadedFromTheServer() {
        meScreen().findViewById<View>(R.id.itemCustomerService).tap()
        val help = open(NagentHelpActivity::class.java)
        // Robolectric's WebView shadow records the last URL the WebView was asked to load.
        val url = shadowOf(help.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(Constants.URL_CUSTOMER_SERVICE, url)
        assertTrue(URL(url).readText().contains("在线客服"))
    }

    @Test
    fun unsignedContractLeadsToTheSignPage() {
        // This user has no signed contract, so the main screen offers a dialog to go and sign.
        val main = loginToMain("13800000011")
        main.tapDialog("去签约")
        val sign = open(NagentHelpActivity::class.java)
        // The sign page is a web page shown in NagentHelpActivity, with its address passed as the
        // url extra.
        assertTrue(sign.intent.getStringExtra("url")!!.contains("sign.html?cnt=HT4001"))
    }

    @Test
    fun wechatIsUnboundFromTheMeTab() {
        // Switches the platform for this test only. @After sets it back to STANDARD.
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
        meScreen("13800000014").findViewById<View>(R.id.llMeWechat).tap()
        open(WxBindActivity::class.java).apply {
            waitFor { findViewById<TextView>(R.id.tvBindWxName).text.toString() == "吴九的微信" }
            findViewById<View>(R.id.tvWxBindStatus).tap()
            // First confirms the unbind, then closes the result dialog.
            tapDialog("确定")
            tapDialog("关闭")
            waitFor { findViewById<TextView>(R.id.tvBindWxName).text.toString() == "未绑定" }
        }
    }
}
