/*
 * Tests the login path from the launcher. It covers a single login screen for a fast double tap, a
 * good login, refusals by the server and by the client, choosing a service provider when a user
 * has several, and the forced password change for a flagged user. openLogin starts MainActivity
 * and taps tv_hello. login fills the fields and taps the button through the synthetic view
 * properties. Results are read from started intents, toasts and the test server's call log.
 */
package com.alberix.huilaidian.nagent.ui.activities.login

import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.ui.MainActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePwdActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangeServiceActivity
import kotlinx.android.synthetic.main.activity_change_pw.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_select_login_service.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AppTest() {

    /** From the launcher to the login screen, as a user taps */
    private fun openLogin(): LoginActivity {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().tv_hello.tap()
        return open(LoginActivity::class.java)
    }

    private fun LoginActivity.login(phone: String, pwd: String) {
        et_phone.setText(phone)
        et_password.setText(pwd)
        btn_login.tap()
    }

    @Test
    fun fastDoubleTapOnLauncherOpensOneLoginScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A second click right after the tap has to be swallowed, so only one intent is started.
        main.tv_hello.tap()
        main.tv_hello.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        // A second started intent here would mean the double tap opened two login screens.
        assertNull(nextStarted())
    }

    @Test
    fun goodCredentialsReachMainScreen() {
        loginToMain()
        val calls = server.calls.toList()
        // indexOf gives -1 for a missing call. Login at 0 and the agent list at 2 passes. If
        // either call is missing, or they come in the wrong order, the range check fails.
        assertTrue(calls.indexOf("user/login") in 0 until calls.indexOf("user/getAgentListByUserId"))
    }

    @Test
    fun wrongPasswordShowsServerRefusalAndStays() {
        val login = openLogin()
        // Counted before the attempt, so the wait ends on this attempt's toast and not an older
        // one.
        val toasts = ShadowToast.shownToastCount()
        login.login("13800000001", "wrong")
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals("1002：手机号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        // The user stays on login: nothing is started and the activity is not finishing.
        assertTrue(!login.isFinishing)
    }

    @Test
    fun emptyPhoneIsCaughtBeforeAnyRequest() {
        openLogin().login("", "Abc12345")
        // Read right after the tap, with no wait, so the empty-phone check has already run.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse("user/login" in server.calls)
    }

    @Test
    fun severalServiceProvidersAreChosenFirst() {
        openLogin().login("13800000002", "Abc12345")
        val choose = open(ChangeServiceActivity::class.java)
        waitFor { choose.rySelectLoginService.childCount == 2 }
        choose.rySelectLoginService.getChildAt(1).tap()
        choose.btCheckService.tap()
        open(MainContentActivity::class.java)
        // Picking a provider leads to a loginUpdateUserInfo request.
        assertTrue("user/loginUpdateUserInfo" in server.calls)
    }

    @Test
    fun flaggedUserIsSentToChangePassword() {
        openLogin().login("13800000003", "Init0000")
        val change = open(ChangePwdActivity::class.java)
        assertEquals("为了您的账户安全，请先修改初始密码", change.tv_error.text.toString())
    }
}
