/*
 * Walks once from the launcher through login to the main screen and its me tab, printing each
 * screen's texts to the console instead of asserting them. show walks the decor view depth first
 * and collects the non-empty text of each visible TextView.
 */
package com.alberix.huilaidian.nagent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alberix.huilaidian.nagent.ui.MainActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: the stand-in server on this machine, then the launcher under Robolectric, logged in
 * as -Dphone/-Dpassword (a user of stubs/server/seed.json by default). It prints each screen.
 * Run with: mvn -B test -Dtest=StartApp (-Dnagent.platform=05 for the EMS edition)
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {

    private fun show(activity: Activity) {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // A view that is not visible hides its whole subtree, so returning here skips all of
            // its children.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }

    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(launcher)
        // Kotlin synthetic properties look these views up by id in the activity's layout.
        launcher.tv_hello.tap()
        val login = open(LoginActivity::class.java)
        show(login)
        login.et_phone.setText(System.getProperty("phone", "13800000001"))
        login.et_password.setText(System.getProperty("password", "Abc12345"))
        login.btn_login.tap()
        val main = open(MainContentActivity::class.java)
        show(main)
        // The same main activity is printed again after the tab switch, now with that tab's texts.
        main.findViewById<View>(R.id.rb_me).tap()
        show(main)
    }
}
