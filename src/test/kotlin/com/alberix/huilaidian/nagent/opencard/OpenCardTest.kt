package com.alberix.huilaidian.nagent.opencard

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardMainActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardRegisteredActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardSelectBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.opencard.OpenCardTabActivity
import com.alberix.huilaidian.nagent.writeoff.rows
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OpenCardTest : AppTest() {

    /** Workbench → open card → the records, then the register form */
    private fun records(): OpenCardTabActivity {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        main.findViewById<View>(R.id.llOpenCard).tap()
        open(OpenCardMainActivity::class.java).findViewById<View>(R.id.tvEmsBankReq).tap()
        return open(OpenCardTabActivity::class.java)
    }

    private fun OpenCardRegisteredActivity.fill(name: String) {
        findViewById<UIKitFormItemInput>(R.id.opRegisterName).setText(name)
        findViewById<UIKitFormItemInput>(R.id.opRegisterTel).setText("13700000001")
        findViewById<UIKitFormItemInput>(R.id.opRegisterId).setText("110101199001011234")
        findViewById<UIKitFormItemInput>(R.id.opRegisterAddress).setText("北京市朝阳区9号")
    }

    @Test
    fun registeredRequestIsListedWithItsStatusAndDetail() {
        val tab = records()
        waitFor { tab.findViewById<View>(R.id.btnOPRegistered) != null }
        tab.findViewById<View>(R.id.btnOPRegistered).tap()
        val register = open(OpenCardRegisteredActivity::class.java)
        register.fill("孙八")
        register.findViewById<View>(R.id.opRegisterBranch).tap()
        val branch = open(OpenCardSelectBranchActivity::class.java)
        branch.findViewById<RecyclerView>(R.id.rvOPSelStore).rows(this).first { it.findViewById<TextView>(R.id.tvOPSelStoreName).text == "邮储银行上海分行" }.tap()
        branch.findViewById<View>(R.id.btnSelStore).tap()
        shadowOf(register).receiveResult(branch.intent, shadowOf(branch).resultCode, shadowOf(branch).resultIntent)
        waitFor { register.findViewById<TextView>(R.id.opRegisterPreBank).text.toString() == "邮储银行上海浦东支行" }
        register.findViewById<View>(R.id.btnOPSubmit).tap()
        waitFor { register.isFinishing }

        tab.findViewById<SmartRefreshLayout>(R.id.swipe_container).autoRefresh()
        waitFor { tab.findViewById<TextView>(R.id.radioOPWait).text.toString().toIntOrNull() ?: 0 > 0 }
        val row = tab.findViewById<RecyclerView>(R.id.rvOPRecord).rows(this).first { it.findViewById<TextView>(R.id.tvOPRecStoreName).text == "孙八" }
        row.tap()
        val detail = open(OpenCardDetailActivity::class.java)
        waitFor { detail.findViewById<TextView>(R.id.tvOPDetBranch).text.isNotEmpty() }
        assertEquals("邮储银行上海分行", detail.findViewById<TextView>(R.id.tvOPDetBranch).text.toString())
        assertEquals("邮储银行上海浦东支行", detail.findViewById<TextView>(R.id.tvOPDetPreBranch).text.toString())
        assertEquals("孙八", detail.findViewById<TextView>(R.id.tvOPDetName).text.toString())
    }

    @Test
    fun requestWithoutBranchIsNotSent() {
        val tab = records()
        tab.findViewById<View>(R.id.btnOPRegistered).tap()
        val register = open(OpenCardRegisteredActivity::class.java)
        register.fill("周九")
        register.findViewById<View>(R.id.btnOPSubmit).tap()
        assertEquals("请选择开卡分行", ShadowToast.getTextOfLatestToast())
        assertTrue("openCard/openCardSubmit" !in server.calls)
    }
}
