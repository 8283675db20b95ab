/*
 * Base for the Robolectric UI tests. A StubServer started on first use answers the app's requests
 * and records their paths in calls. Tests act as a user would: tap waits out the app's tap guard
 * and drains earlier activity starts. open waits for the next started activity and builds it from
 * that same intent. waitFor drains the main looper until asynchronous answers land. loginToMain
 * chains these from the launcher to the main screen, and EmsTest switches the platform code around
 * each of its tests.
 */
package com.alberix.huilaidian.nagent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.stub.StubServer
import android.widget.EditText
import android.widget.TextView
import com.alberix.huilaidian.nagent.ui.MainActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.R
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * What the tests share: the stand-in server on this machine (started once) and waiting for the
 * app's background calls to come back on the main looper.
 */
abstract class AppTest {

    companion object {
        /**
         * The port is whatever follows the last colon, so BASEURL must end with the port; a
         * trailing path would make toInt throw.
         */
        val server: StubServer by lazy { StubServer(Constants.BASEURL.substringAfterLast(":").toInt()).start() }
    }

    @Before
    fun startServer() {
        // Only the call log is reset; the server and its data stay, so each test sees changes left
        // by earlier ones.
        server.calls.clear()
        // storage with room, as downloads check (Robolectric reports none)
        ShadowStatFs.registerStats("/", 1000, 1000, 1000)
    }

    /** Runs the main looper until [done] holds, for about 10 s at most */
    fun waitFor(done: () -> Boolean) {
        var rounds = 0
        while (!done()) {
            // The counter is increased before the check, so the 500th round fails and at most 499
            // idles of about 20 ms run.
            check(++rounds < 500) { "timed out" }
            // idle runs the main-looper tasks that are due, which delivers results posted by
            // background threads; the sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A user's tap: some time after the last one, so the app's double-tap guard lets it through. The
     * activities started before it are dropped, so that [open] gets what this step starts.
     */
    fun View.tap() {
        // The 510 ms is slept on the real clock; idling afterwards runs whatever came due before
        // the click.
        Thread.sleep(510)
        shadowOf(Looper.getMainLooper()).idle()
        // The loop body is empty because nextStarted() itself removes each queued intent.
        while (nextStarted() != null) Unit
        performClick()
    }

    /** The next activity that the app started */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits for the app to start an activity, then opens it as the system would */
    fun <T : Activity> open(cls: Class<T>): T {
        var intent: Intent? = null
        // The first non-null intent is kept, so later rounds do not consume a second start.
        waitFor { (intent ?: nextStarted().also { intent = it }) != null }
        assertNotNull(intent)
        // Fails at once, naming both classes, when the app opened a different screen.
        check(intent!!.component?.className == cls.name) { "started ${intent!!.component?.className}, not ${cls.name}" }
        // setup() takes the activity through create, start, resume and visible, with the intent
        // the app sent.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** From the launcher through the login screen to the main screen, as a single-agent user */
    fun loginToMain(phone: String = "13800000001", password: String = "Abc12345"): MainContentActivity {
        // A fresh launcher is built each time; tapping tv_hello leads to the login screen that
        // open waits for.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<TextView>(R.id.tv_hello).tap()
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<View>(R.id.btn_login).tap()
        return open(MainContentActivity::class.java)
    }
}

/** Tests of the EMS variant's screens: Constants.PLATFORM_CODE is EMS's during each test */
abstract class EmsTest : AppTest() {

    @Before
    fun ems() {
        // Set before each test so screens built during it read the EMS code. The @After below puts
        // STANDARD back because Constants is shared by all tests.
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
    }

    @After
    fun standard() {
        Constants.PLATFORM_CODE = PlatFormCode.STANDARD.code
    }
}
